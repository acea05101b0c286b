/*
 * Keeps rounded-corner avatar bitmaps per contact id in a lazily created singleton map and hands
 * callers immutable ARGB_8888 copies instead of the cached instance. On a miss it loads the
 * default drawable for id 0 or the provider's photo otherwise, rounds the corners, and stores the
 * result. When no usable bitmap comes out, it stores the integer 1 so later lookups return null
 * without reloading. recycleAll swaps in a fresh map and recycles the Bitmap values of the old
 * one.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tordano.packet.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AvatarBitmapCache {
	private static AvatarBitmapCache instance = null;
	/**
	 * Values are either a Bitmap or the Integer 1 marking an id with no avatar; keys are boxed
	 * Long ids.
	 */
	public HashMap bitmaps = null;

	private AvatarBitmapCache() {
		bitmaps = new HashMap(4, 0.85f);
	}

	public static AvatarBitmapCache getInstance() {
		if (instance == null) {
			instance = new AvatarBitmapCache();
		}
		return instance;
	}

	public final Bitmap getAvatar(long id) {
		Bitmap avatarBitmap = null;
		if (bitmaps.containsKey(id)) {
			Object object = bitmaps.get(id);
			if (object != null) {
				// The marker 1 stands for an earlier failed load, so null comes back without
				// asking the provider again.
				if (object.equals(1)) {
					return null;
				}
				// A recycled cached bitmap falls through to a fresh load, whose result replaces
				// the entry.
				if (Bitmap.class.equals(object.getClass())
						&& !((Bitmap) object).isRecycled()) {
					try {
						Bitmap tempBitmap = ((Bitmap) object).copy(
								Bitmap.Config.ARGB_8888, false);
						if (tempBitmap != null) {
							avatarBitmap = tempBitmap;
						}
					} catch (Exception e) {

					}
					// Null when the copy threw or returned null; the cached entry stays as it is.
					return avatarBitmap;
				}
			}
		}
		if (id == 0) {
			avatarBitmap = ResourceUtils
					.decodeResource(R.drawable.user_header_default);
		} else {
			ContactsProvider provider = ProviderFactory.getProvider();
			avatarBitmap = provider.getPhoto(id);
		}
		if (!BitmapUtils.isInvalid(avatarBitmap)) {
			Bitmap roundedBitmap = BitmapUtils.roundCorners(avatarBitmap,
					8.0F, true);
			if (!BitmapUtils.isInvalid(roundedBitmap)) {
				bitmaps.put(id, roundedBitmap);
				avatarBitmap = roundedBitmap.copy(
						Bitmap.Config.ARGB_8888, false);
				if(avatarBitmap == null){
					avatarBitmap = null;
				}
				return avatarBitmap;
			}
		}
		// remember that no avatar is available for this id
		bitmaps.put(id, 1);
		return null;
	}

	public final void recycleAll() {
		// The old map is detached under its lock before recycling, so lookups made meanwhile go to
		// the new empty map.
		HashMap copy = bitmaps;
		try {
			synchronized (bitmaps) {
				if (bitmaps.size() > 0) {
					copy = bitmaps;
					bitmaps = new HashMap(10);
				}
			}
		} catch (Exception e) {

		}
		if (copy != null) {
			try {
				for (Map.Entry entry : (Set<Map.Entry>) copy.entrySet()) {
					if (entry.getValue() instanceof Bitmap) {
						try {
							BitmapUtils.recycle((Bitmap) entry.getValue());
						} catch (Exception e) {

						}
					}
				}
				copy.clear();
			} catch (Exception ex) {

			}
		}
	}
}
