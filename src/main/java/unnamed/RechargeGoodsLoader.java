/*
 * Loads the MainMomey product list on a worker thread; the UI-thread phase does nothing. It first
 * shows any cached list from the user text cache, then fetches from the server, writes the new
 * body to the cache and posts the list to the screen handler. Afterwards it downloads each
 * product's image and requests a redraw whenever one reports 1. lastRefreshTime is reset to 0 when
 * no usable list arrives or a caught exception occurs, and refreshing is cleared at the end.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainMomey;

import java.util.ArrayList;

public final class RechargeGoodsLoader implements ResultCallback {

    final MainMomey momey;

    public RechargeGoodsLoader(MainMomey momey) {
        this.momey = momey;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ActivityResult result) {
        if (result.onUiThread) {
            return;
        }

        boolean hadCache = false;


        try {
            ArrayList<ProductItem> list = null;
            // 加载本地缓存
            String string = FileUtil.readFile(StorageType.USER, CacheType.Text, TextResources
                    .appendZero("RechargeGoodsData"));
            // The cache is used only when it passes FileVerifier.verify; its CommInfo is sent to
            // the screen even when the list is empty.
            if (FileVerifier.verify(string, true)) {
                CommInfo info = new CommInfo();
                list = ProductDataParser.parseProductList(
                        JsonUtil.parseObject(string), info);
                momey.sendResult(info);
                if (list != null && list.size() > 0) {
                    hadCache = true;
                    // Message 3 hands over the list, and message 1 replaces the progress bar with
                    // the list.
                    MainMomey.getHandler(momey).sendMessage(
                            MainMomey.getHandler(momey).obtainMessage(3, list));
                    MainMomey.getHandler(momey).sendEmptyMessage(1);
                }
            }

            // result is reused as a local holder: data is the success flag, content holds the list
            // or error text, and extra holds the CommInfo or the retry flag.
            result = new ActivityResult(Boolean.valueOf(false));
            AuthResult authResult = ServerApi.getProductList(hadCache);
            boolean retry = true;


            if (authResult.success) {
                if (authResult.isSuccess()) {
                    CommInfo info = new CommInfo();
                    list = ProductDataParser.parseProductList(authResult.getData(), info);

                    // A null list or a failed cache write marks the response invalid, but the
                    // parsed list and info are still posted below.
                    if (list == null || !FileVerifier.write(FileUtil.getFilePath(StorageType.USER, CacheType.Text, TextResources.appendZero("RechargeGoodsData")), authResult.body)) {
                        authResult.setInvalid(true);
                    }
                    result.extra = info;
                    result.content = list;

                    result.data = true;
                } else {
                    authResult.setInvalid(true);
                    result.content = authResult.getMessage();
                    retry = false;
                    result.extra = Boolean.valueOf(retry);
                }
            } else {
                result.content = authResult.errorMessage;
                // A transport failure with code 304 sets retry to false; any other code sets it to
                // true.
                retry = authResult.code != 304;
                result.extra = Boolean.valueOf(retry);
            }

            // The progress bar is hidden whatever the outcome.
            MainMomey.getHandler(momey).sendEmptyMessage(1);
            if ((Boolean) result.data) {
                CommInfo info = (CommInfo) result.extra;
                momey.sendResult(info);
                list = (ArrayList<ProductItem>) result.content;
                if (list != null && list.size() > 0) {
                    hadCache = true;
                    MainMomey.getHandler(momey).sendMessage(
                            MainMomey.getHandler(momey).obtainMessage(3, list));
                } else {
                    momey.lastRefreshTime = 0;
                }
            } else if (result.extra != null && result.extra.equals(true)) {
                momey.lastRefreshTime = 0;
            }

            // When the server call failed, list still holds the cached list, so the images of the
            // cached products are fetched.
            if (hadCache) {
                for (ProductItem item : list) {
                    // Downloading stops as soon as the screen is no longer active.
                    if (!MainMomey.isActive(momey)) {
                        break;
                    }
                    // A return value of 1 sends message 2 so the adapter redraws with the new
                    // image.
                    if (1 == ProductDataParser.downloadImage(item.imageUrl)) {
                        MainMomey.getHandler(momey).sendEmptyMessage(2);
                    }
                }
            }
        } catch (Exception e) {
            momey.lastRefreshTime = 0;
            ErrorLogger.logError(e);
        }
        momey.refreshing = false;
    }
}
