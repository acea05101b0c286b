/*
 * run reads the whole stream into data, and decode walks it with the pos cursor through u8 and
 * u16. Each image block is LZW-expanded, painted onto one shared canvas and copied into a new
 * bitmap. That bitmap is added with its delay under the object lock before frameCount grows, so a
 * reader who sees count n can always get frame n-1. The canvas then gets the disposal that the
 * graphic control block asked for.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF (87a/89a: colour tables, transparency, disposal, interlace, LZW) into full-size
 * frames on its own thread, reporting each frame and the end to the listener.
 */
public final class GifDecoder extends Thread {
	/**
	 * Written only by the decoding thread; volatile so the playing thread sees new frames.
	 */
	public volatile int frameCount = 0;
	public int width;
	public int height;
	private final InputStream input;
	private final GifDecodeListener listener;
	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> delays = new ArrayList<Integer>();
	private byte[] data;
	private int pos;

	public GifDecoder(InputStream input, GifDecodeListener listener) {
		this.input = input;
		this.listener = listener;
	}

	/** Frame index (0 first), or null when not decoded. */
	public synchronized Bitmap getFrame(int index) {
		return index >= 0 && index < frames.size() ? frames.get(index) : null;
	}

	/** How long frame index shows, in ms (100 when the file gives none). */
	public synchronized int getDelay(int index) {
		int delay = index >= 0 && index < delays.size() ? delays.get(index) : 0;
		return delay > 0 ? delay : 100;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = input.read(buf)) != -1;)
				out.write(buf, 0, n);
			input.close();
			data = out.toByteArray();
			ok = decode();
		} catch (Exception e) {
			ok = false;
		}
		if (listener != null)
			listener.onFrameStatus(ok, -1);
	}

	private int u8() {
		return data[pos++] & 0xff;
	}

	private int u16() {
		return u8() | (u8() << 8);
	}

	private int[] colorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++)
			table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
		return table;
	}

	/** Concatenated data sub-blocks. */
	private byte[] blocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each sub-block is a length byte followed by that many bytes; a zero length ends the run.
		for (int n; (n = u8()) != 0; pos += n)
			out.write(data, pos, n);
		return out.toByteArray();
	}

	private boolean decode() {
		String sig = new String(data, 0, 6);
		if (!sig.equals("GIF87a") && !sig.equals("GIF89a"))
			return false;
		pos = 6;
		width = u16();
		height = u16();
		int packed = u8();
		// Skips the background colour index and pixel aspect ratio bytes.
		pos += 2;
		// The table size is 2 << (low three bits): 0 gives 2 entries, 7 gives 256.
		int[] global = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
		int[] canvas = new int[width * height];
		int dispose = 0, delay = 0, transparent = -1;
		while (pos < data.length) {
			int block = u8();
			if (block == 0x3b)
				break;
			if (block == 0x21) {
				int label = u8();
				byte[] ext = blocks();
				if (label == 0xf9 && ext.length >= 4) {
					// Graphic control extension: disposal is bits 2 to 4 of the flags, and the
					// delay is little-endian hundredths (5 becomes 50 ms). Bit 0 says whether byte
					// 3 holds a transparent index.
					dispose = (ext[0] >> 2) & 7;
					delay = ((ext[1] & 0xff) | ((ext[2] & 0xff) << 8)) * 10;
					transparent = (ext[0] & 1) != 0 ? ext[3] & 0xff : -1;
				}
				continue;
			}
			// Only an image descriptor is valid here; any other byte stops decoding and keeps the
			// frames made so far.
			if (block != 0x2c)
				return frameCount > 0;
			int left = u16(), top = u16(), w = u16(), h = u16();
			packed = u8();
			int[] colors = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : global;
			boolean interlaced = (packed & 0x40) != 0;
			int minCodeSize = u8();
			byte[] pixels = lzw(blocks(), minCodeSize, w * h);
			if (colors == null)
				return false;
			// Disposal 3 restores the canvas to its state before this frame, so the canvas is
			// copied before drawing.
			int[] saved = dispose == 3 ? canvas.clone() : null;
			for (int row = 0; row < h; row++) {
				int y = top + (interlaced ? interlacedRow(row, h) : row);
				if (y >= height)
					continue;
				for (int x = 0; x < w && left + x < width; x++) {
					int index = pixels[row * w + x] & 0xff;
					// Transparent pixels leave the canvas as it was, so the earlier frame shows
					// through.
					if (index != transparent && index < colors.length)
						canvas[y * width + left + x] = colors[index];
				}
			}
			synchronized (this) {
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay);
			}
			frameCount++;
			if (listener != null)
				listener.onFrameStatus(true, frameCount);
			if (dispose == 2) {
				// Disposal 2 clears this frame's area to transparent zero before the next frame.
				for (int y = top; y < Math.min(top + h, height); y++)
					for (int x = left; x < Math.min(left + w, width); x++)
						canvas[y * width + x] = 0;
			} else if (saved != null) {
				canvas = saved;
			}
			dispose = 0;
			delay = 0;
			transparent = -1;
		}
		return frameCount > 0;
	}

	/** The image row that decoded row i of an interlaced image of height h is. */
	private static int interlacedRow(int i, int h) {
		int[] start = { 0, 4, 2, 1 };
		int[] step = { 8, 8, 4, 2 };
		for (int pass = 0; pass < 4; pass++) {
			// A pass holds ceil((h - start) / step) rows. For h = 10 the passes hold 2, 1, 2 and 5
			// rows, so decoded row 3 is image row 2.
			int rows = (h - start[pass] + step[pass] - 1) / step[pass];
			if (i < rows)
				return start[pass] + i * step[pass];
			i -= rows;
		}
		return 0;
	}

	/** LZW-decodes count colour indices (fewer if the data ends early; the rest stay 0). */
	private static byte[] lzw(byte[] in, int minCodeSize, int count) {
		byte[] out = new byte[count];
		int clear = 1 << minCodeSize;
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		// With minCodeSize 8, clear is 256, end is 257 and the first free code is 258. Codes start
		// 9 bits wide and grow up to 12.
		int codeSize = minCodeSize + 1, next = clear + 2, prev = -1, first = 0;
		int bits = 0, datum = 0, p = 0, o = 0;
		while (o < count) {
			while (bits < codeSize) {
				if (p >= in.length)
					return out;
				// Codes are packed least significant bit first, so each new byte goes above the
				// bits already held.
				datum |= (in[p++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				prev = -1;
				continue;
			}
			if (code == clear + 1)
				break;
			if (prev == -1) {
				out[o++] = suffix[code];
				prev = first = code;
				continue;
			}
			int current = code, sp = 0;
			// A code not yet in the table stands for the previous string plus that string's own
			// first byte.
			if (code >= next) {
				stack[sp++] = (byte) first;
				code = prev;
			}
			// Walks the prefix chain backwards, so the stack holds the string reversed and is
			// popped into out.
			while (code > clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			// The table stops growing at 4096 entries; later codes still decode from the full
			// table.
			if (next < 4096) {
				prefix[next] = prev;
				suffix[next] = (byte) first;
				if (++next == 1 << codeSize && codeSize < 12)
					codeSize++;
			}
			prev = current;
			while (sp > 0 && o < count)
				out[o++] = stack[--sp];
		}
		return out;
	}
}
