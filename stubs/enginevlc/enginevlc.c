/*
 * Stand-in for the native library "enginevlc" (JNI), which DataTransCode, VoiceTransCode and
 * VoiceExpand (com.melvoto.library.natives) load with System.loadLibrary("enginevlc").
 * It is not the original library: it does only the plain work each method's callers need.
 *
 * - Hidden strings: getData and getTransSign return "" so the Java code's own fallbacks run.
 * - LocalEncrypt/LocalDecryp, getGloadEncryptData/getGloadDecrypData: lowercase hex of the
 *   string's bytes and back (the int index is not used). getCustEncrypt/getCustDecryp: each byte
 *   XOR the key's bytes (repeated), then hex; an empty key gives plain hex. A decrypt of text that
 *   is not even-length hex returns "".
 * - Call packets (DataTransCode), one ASCII/UTF-8 line each, ending in '\n'; a null string is an
 *   empty field, and a '|', '\r' or '\n' inside a field is sent as a space:
 *     UserReady(a1..a7)  -> "READY|a1|a2|a3|a4|a5|a6|a7\n"
 *     UserReadyInput(x)  -> "INPUT|x\n"      (e.g. a DTMF digit)
 *     UserReadyKeep()    -> "KEEP\n"         (keep-alive)
 *     UserReadBye()      -> "BYE\n"          (hang-up)
 *   Strings are taken as the JVM's modified UTF-8 (same as UTF-8 for text without NUL or
 *   characters outside the BMP).
 * - Codecs and audio steps copy frames through: Encoder/Decoder copy n bytes; PC copies its input
 *   frame to its output; PSS queues a received frame (16 at most, the oldest dropped first), PP
 *   hands the oldest queued frame out as a type 2 frame (frameLength[0] = 1, one frame; a short
 *   frame is padded with zeros) or returns 0 when none is queued; PSR takes the processed frame
 *   (there is no audio device, so it is dropped); Init/Reset/Dispose empty the queue.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

static const char HEX[] = "0123456789abcdef";

/* Builds a Java String from len bytes of modified UTF-8. */
static jstring new_string(JNIEnv *env, const char *buf, size_t len)
{
    char *z = malloc(len + 1);
    jstring s;
    if (z == NULL) return (*env)->NewStringUTF(env, "");
    memcpy(z, buf, len);
    z[len] = 0;
    s = (*env)->NewStringUTF(env, z);
    free(z);
    return s;
}

/* XOR with the key (repeated), then hex. */
static jstring encode(JNIEnv *env, jstring text, jstring key)
{
    const char *s, *k = NULL;
    size_t n, kn = 0, i;
    char *out;
    jstring r;
    if (text == NULL) return (*env)->NewStringUTF(env, "");
    s = (*env)->GetStringUTFChars(env, text, NULL);
    if (key != NULL) {
        k = (*env)->GetStringUTFChars(env, key, NULL);
        kn = strlen(k);
    }
    n = strlen(s);
    out = malloc(n * 2 + 1);
    for (i = 0; out != NULL && i < n; i++) {
        unsigned char c = (unsigned char) s[i] ^ (unsigned char) (kn ? k[i % kn] : 0);
        out[i * 2] = HEX[c >> 4];
        out[i * 2 + 1] = HEX[c & 15];
    }
    r = out ? new_string(env, out, n * 2) : (*env)->NewStringUTF(env, "");
    free(out);
    if (k != NULL) (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, text, s);
    return r;
}

static int hexval(char c)
{
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Hex back to bytes, then XOR with the key (repeated); "" for text that is not hex. */
static jstring decode(JNIEnv *env, jstring text, jstring key)
{
    const char *s, *k = NULL;
    size_t n, kn = 0, i;
    char *out = NULL;
    int ok;
    jstring r;
    if (text == NULL) return (*env)->NewStringUTF(env, "");
    s = (*env)->GetStringUTFChars(env, text, NULL);
    if (key != NULL) {
        k = (*env)->GetStringUTFChars(env, key, NULL);
        kn = strlen(k);
    }
    n = strlen(s);
    ok = n % 2 == 0 && (out = malloc(n / 2 + 1)) != NULL;
    for (i = 0; ok && i < n / 2; i++) {
        int hi = hexval(s[i * 2]), lo = hexval(s[i * 2 + 1]);
        unsigned char c;
        if (hi < 0 || lo < 0) { ok = 0; break; }
        c = (unsigned char) ((hi << 4) | lo) ^ (unsigned char) (kn ? k[i % kn] : 0);
        if (c == 0) { ok = 0; break; }
        out[i] = (char) c;
    }
    r = ok ? new_string(env, out, n / 2) : (*env)->NewStringUTF(env, "");
    free(out);
    if (k != NULL) (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, text, s);
    return r;
}

static jbyteArray to_bytes(JNIEnv *env, const char *buf, size_t len)
{
    jbyteArray a = (*env)->NewByteArray(env, (jsize) len);
    if (a != NULL) (*env)->SetByteArrayRegion(env, a, 0, (jsize) len, (const jbyte *) buf);
    return a;
}

/* Builds "NAME|f1|...|fn\n" from n strings. */
static jbyteArray packet(JNIEnv *env, const char *name, jstring *fields, int n)
{
    size_t len = strlen(name) + 1, pos, i;
    const char *parts[7];
    char *buf;
    jbyteArray r;
    int f;
    for (f = 0; f < n; f++) {
        parts[f] = fields[f] != NULL ? (*env)->GetStringUTFChars(env, fields[f], NULL) : "";
        len += strlen(parts[f]) + 1;
    }
    buf = malloc(len);
    if (buf == NULL) return NULL;
    pos = strlen(name);
    memcpy(buf, name, pos);
    for (f = 0; f < n; f++) {
        size_t pl = strlen(parts[f]);
        buf[pos++] = '|';
        for (i = 0; i < pl; i++) {
            char c = parts[f][i];
            buf[pos++] = (c == '|' || c == '\r' || c == '\n') ? ' ' : c;
        }
        if (fields[f] != NULL) (*env)->ReleaseStringUTFChars(env, fields[f], parts[f]);
    }
    buf[pos++] = '\n';
    r = to_bytes(env, buf, pos);
    free(buf);
    return r;
}

/* Copies up to n bytes from src to dst, bounded by both arrays. */
static void copy_bytes(JNIEnv *env, jbyteArray src, jint n, jbyteArray dst)
{
    jsize m;
    jbyte *p;
    if (src == NULL || dst == NULL || n <= 0) return;
    m = (*env)->GetArrayLength(env, src);
    if (n < m) m = n;
    if ((*env)->GetArrayLength(env, dst) < m) m = (*env)->GetArrayLength(env, dst);
    p = (*env)->GetByteArrayElements(env, src, NULL);
    (*env)->SetByteArrayRegion(env, dst, 0, m, p);
    (*env)->ReleaseByteArrayElements(env, src, p, JNI_ABORT);
}

/* ---- DataTransCode ---- */

JNIEXPORT jint JNICALL Java_com_melvoto_library_natives_DataTransCode_init(JNIEnv *env, jobject self, jobject ctx)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_getData(JNIEnv *env, jobject self, jint a, jint b)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_getTransSign(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_LocalEncrypt(JNIEnv *env, jobject self, jstring s)
{
    return encode(env, s, NULL);
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_LocalDecryp(JNIEnv *env, jobject self, jstring s)
{
    return decode(env, s, NULL);
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_getCustEncrypt(JNIEnv *env, jobject self, jstring s, jstring key)
{
    return encode(env, s, key);
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_getCustDecryp(JNIEnv *env, jobject self, jstring s, jstring key)
{
    return decode(env, s, key);
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_getGloadEncryptData(JNIEnv *env, jobject self, jint i, jstring s)
{
    return encode(env, s, NULL);
}

JNIEXPORT jstring JNICALL Java_com_melvoto_library_natives_DataTransCode_getGloadDecrypData(JNIEnv *env, jobject self, jint i, jstring s)
{
    return decode(env, s, NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_melvoto_library_natives_DataTransCode_UserReady(JNIEnv *env, jobject self,
        jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7)
{
    jstring f[7] = { a1, a2, a3, a4, a5, a6, a7 };
    return packet(env, "READY", f, 7);
}

JNIEXPORT jbyteArray JNICALL Java_com_melvoto_library_natives_DataTransCode_UserReadyInput(JNIEnv *env, jobject self, jstring s)
{
    return packet(env, "INPUT", &s, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_melvoto_library_natives_DataTransCode_UserReadyKeep(JNIEnv *env, jobject self)
{
    return packet(env, "KEEP", NULL, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_melvoto_library_natives_DataTransCode_UserReadBye(JNIEnv *env, jobject self)
{
    return packet(env, "BYE", NULL, 0);
}

/* ---- VoiceTransCode: no codec state; frames are copied through ---- */

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceTransCode_InitEncoder(JNIEnv *env, jobject self, jobject ctx)
{
}

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceTransCode_InitDecoder(JNIEnv *env, jobject self, jobject ctx)
{
}

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceTransCode_Encoder(JNIEnv *env, jobject self, jbyteArray in, jint n, jbyteArray out)
{
    copy_bytes(env, in, n, out);
}

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceTransCode_Decoder(JNIEnv *env, jobject self, jbyteArray in, jint n, jbyteArray out)
{
    copy_bytes(env, in, n, out);
}

/* ---- VoiceExpand: a small queue of received frames ---- */

#define QUEUE_FRAMES 16
#define MAX_FRAME 4096

static pthread_mutex_t queue_lock = PTHREAD_MUTEX_INITIALIZER;
static jbyte queue[QUEUE_FRAMES][MAX_FRAME];
static jsize queue_len[QUEUE_FRAMES];
static int queue_head, queue_count;

static void queue_clear(void)
{
    pthread_mutex_lock(&queue_lock);
    queue_head = queue_count = 0;
    pthread_mutex_unlock(&queue_lock);
}

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceExpand_Init(JNIEnv *env, jobject self, jobject ctx, jint a, jint mode, jint b)
{
    queue_clear();
}

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceExpand_Reset(JNIEnv *env, jobject self)
{
    queue_clear();
}

JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceExpand_Dispose(JNIEnv *env, jobject self)
{
    queue_clear();
}

/* Queues a received frame; when the queue is full the oldest frame is dropped. */
JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceExpand_PSS(JNIEnv *env, jobject self, jint type, jbyteArray frame)
{
    jsize n;
    int slot;
    if (frame == NULL) return;
    n = (*env)->GetArrayLength(env, frame);
    if (n > MAX_FRAME) n = MAX_FRAME;
    pthread_mutex_lock(&queue_lock);
    if (queue_count == QUEUE_FRAMES) {
        queue_head = (queue_head + 1) % QUEUE_FRAMES;
        queue_count--;
    }
    slot = (queue_head + queue_count) % QUEUE_FRAMES;
    (*env)->GetByteArrayRegion(env, frame, 0, n, queue[slot]);
    queue_len[slot] = n;
    queue_count++;
    pthread_mutex_unlock(&queue_lock);
}

/* Hands out the oldest queued frame as type 2 (in = frame, len[0] = 1), or returns 0. */
JNIEXPORT jint JNICALL Java_com_melvoto_library_natives_VoiceExpand_PP(JNIEnv *env, jobject self, jbyteArray in, jbyteArray out, jbyteArray len, jint x)
{
    static const jbyte zeros[MAX_FRAME];
    jsize n, size;
    jbyte one = 1;
    if (in == NULL || len == NULL) return 0;
    pthread_mutex_lock(&queue_lock);
    if (queue_count == 0) {
        pthread_mutex_unlock(&queue_lock);
        return 0;
    }
    n = queue_len[queue_head];
    size = (*env)->GetArrayLength(env, in);
    if (size < n) n = size;
    (*env)->SetByteArrayRegion(env, in, 0, n, queue[queue_head]);
    /* a short frame is padded with silence */
    if (size > n) (*env)->SetByteArrayRegion(env, in, n, size - n > MAX_FRAME ? MAX_FRAME : size - n, zeros);
    queue_head = (queue_head + 1) % QUEUE_FRAMES;
    queue_count--;
    pthread_mutex_unlock(&queue_lock);
    (*env)->SetByteArrayRegion(env, len, 0, 1, &one);
    return 2;
}

/* Takes the processed frame for playback; with no audio device it is dropped. */
JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceExpand_PSR(JNIEnv *env, jobject self, jbyteArray frame, jint n, jint x)
{
}

/* Copies the input frame to the output frame and clears the state byte. */
JNIEXPORT void JNICALL Java_com_melvoto_library_natives_VoiceExpand_PC(JNIEnv *env, jobject self, jbyteArray in, jint type, jbyteArray out, jbyteArray state, jint x)
{
    jbyte zero = 0;
    if (in != NULL) copy_bytes(env, in, (*env)->GetArrayLength(env, in), out);
    if (state != NULL && (*env)->GetArrayLength(env, state) > 0) (*env)->SetByteArrayRegion(env, state, 0, 1, &zero);
}
