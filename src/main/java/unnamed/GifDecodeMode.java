/*
 * Three plain constants with no state; their declaration order fixes their ordinals at 0, 1 and 2.
 */
package unnamed;

/**
 * When a GifView starts playing: after the whole file is decoded (WAIT_FINISH), while frames are
 * still being decoded (SYNC_DECODER), or showing the first frame until the file is decoded (COVER).
 */
public enum GifDecodeMode {
	WAIT_FINISH, SYNC_DECODER, COVER
}
