/*
 * Static helpers that decode, test, round and free bitmaps, logging decode failures instead of
 * throwing them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers: decoding, checks, rounding and recycling.
 */
public final class BitmapUtils {

	/** Decodes an image file; null when the file is missing or no image. */
	public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try {
			// A null path returns null at once; OutOfMemoryError is an Error, not an Exception, so
			// it is caught by name and logged.
			return path == null ? null : BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			ErrorLogger.logError(e);
			return null;
		}
	}

	/** True when there is no usable bitmap (null or recycled). */
	public static boolean isInvalid(Bitmap bitmap) {
		return bitmap == null || bitmap.isRecycled();
	}

	public static void recycle(Bitmap bitmap) {
		// Skips null and already recycled bitmaps, so calling this twice on one bitmap is
		// harmless.
		if (!isInvalid(bitmap))
			bitmap.recycle();
	}

	/** A copy with rounded corners of the given radius; recycleSource frees the original. */
	public static Bitmap roundCorners(Bitmap source, float radius, boolean recycleSource) {
		// The output is always ARGB_8888 so that the area outside the rounded corners can stay
		// transparent.
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps source pixels only
		// where that mask is opaque, which cuts the corners.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		// The source is recycled only after it has been drawn, since drawBitmap reads it.
		if (recycleSource)
			source.recycle();
		return out;
	}
}
