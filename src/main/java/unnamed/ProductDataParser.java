/*
 * Turns server JSON into RateItem and ProductItem lists and fills a caller's CommInfo;
 * product-list parsing also stores the "paymark" value in preferences. downloadImage fetches an
 * image into the user image cache unless a cached copy already exists.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductDataParser {
    /**
     * Returns null, not an empty list, when "ratelist" is missing or empty; entries that are not
     * objects are skipped, and absent fields stay null.
     */
    public static ArrayList parseRateList(JSONObject json) {
        ArrayList items;
        RateItem item;
        JSONArray array = JsonUtil.getArray(json, "ratelist");
        if (array == null || array.length() <= 0) {
            items = null;
        } else {
            int count = array.length();
            items = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                JSONObject itemJson = JsonUtil.getObjectAt(array, i);
                if (itemJson != null) {
                    item = new RateItem();
                    item.zone = JsonUtil.getString(itemJson, "zone", null);
                    item.country = JsonUtil.getString(itemJson, "country", null);
                    item.encountry = JsonUtil.getString(itemJson, "encountry", null);
                    item.price = JsonUtil.getString(itemJson, "price", null);
                    items.add(item);
                }
            }
        }
        return items;
    }

    public static ArrayList parseProductList(JSONObject json, CommInfo commInfo) {
        ArrayList items = null;
        JSONObject commJson = JsonUtil.getJsonObject(json, "comminfo");
        // commInfo is changed only when status is 1, and it must then be non-null.
        if (1 == JsonUtil.getInt(commJson, "status", 0)) {
            commInfo.enabled = true;
            commInfo.url = JsonUtil.getString(commJson, "url", null);
            commInfo.height = JsonUtil.getInt(commJson, "height", 50);
            // enabled is turned back off when the height, which defaults to 50, is 0 or less, or
            // when the url is empty.
            if (commInfo.height <= 0 || StringUtils.isEmpty(commInfo.url)) {
                commInfo.enabled = false;
            }
        }
        // paymark is written on every call, as -1 when absent.
        PrefsUtil.putIntPref("app_info", "paymark", JsonUtil.getInt(json, "paymark", -1));
        JSONArray array = JsonUtil.getArray(json, "productlist");
        // Returns null when "productlist" is missing or empty; entries that fail parseProduct are
        // left out, so the list can end up empty.
        if (array != null && array.length() > 0) {
            int count = array.length();
            items = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                JSONObject itemJson = JsonUtil.getObjectAt(array, i);
                if (itemJson != null) {
                    ProductItem item = parseProduct(itemJson);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    public static ProductItem parseProduct(JSONObject json) {
        ProductItem item;
        long id = JsonUtil.getLong(json, "id");
        // Entries without a positive id are rejected by returning null.
        if (id > 0) {
            item = new ProductItem();
            item.id = id;
            // flag is true only for the product whose id is 1.
            item.flag = 1 == JsonUtil.getInt(json, "id", 0);
            item.imageUrl = JsonUtil.getString(json, "ico", null);
            item.payTypes = JsonUtil.getString(json, "paytype", null);
            item.summary = JsonUtil.getString(json, "intro", null);
            item.description = JsonUtil.getString(json, "content", null);
            item.moneyTip = JsonUtil.getString(json, "money", null);
            // title and highlight are split on the literal separator "@|@".
            item.title = StringUtils.splitAll(JsonUtil.getString(json, "title", null), "@|@");
            item.highlight = StringUtils.splitAll(JsonUtil.getString(json, "color", null), "@|@");
            item.tags = JsonUtil.getString(json, "tags", null);
            item.hotColor = JsonUtil.getString(json, "hotcolor", null);
            item.infoColor = JsonUtil.getString(json, "infocolor", null);
            item.url = JsonUtil.getString(json, "url", null);
            item.linkText = JsonUtil.getString(json, "payinfo", null);
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Returns 1 when the image is already cached or was downloaded and saved, and 0 for an empty
     * cache name, a failed load or a failed save.
     */
    public static int downloadImage(String url) {
        int result = 0;
        String cacheName = FileUtil.getCacheName(url);
        if (!StringUtils.isEmpty(cacheName)) {
            if (FileUtil.getCachedPath(StorageType.USER, CacheType.Image, cacheName, true) == null) {
                ImageLoader loader = new ImageLoader();
                loader.url = url;
                Bitmap bitmap = loader.loadBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (FileUtil.saveBitmap(bitmap, FileUtil.getFile(StorageType.USER, CacheType.Image, cacheName), 8)) {
                        result = 1;
                    }
                    try {
                        // The bitmap is recycled whether or not saving worked, since it is not
                        // handed back to the caller.
                        bitmap.recycle();
                    } catch (Exception e) {
                    }
                }
            } else {
                result = 1;
            }
        }
        return result;
    }
}
