/*
 * Main-thread handler for the MainMomey product screen. Message 1 replaces the progress bar with
 * the list, 2 redraws the product list, and 3 replaces the adapter's items with a new product
 * list. Message 4 sets up and loads the ad web view, or hides it. RechargeGoodsLoader posts
 * messages 1, 2 and 3 from its worker thread, so new product lists reach the adapter through this
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evsafen.voip.appUi.activity.MainMomey;

import java.util.ArrayList;

public final class MomeyMessageHandler extends Handler {

    final MainMomey momey;

    public MomeyMessageHandler(MainMomey momey) {
        this.momey = momey;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                momey.progressBar.setVisibility(View.GONE);
                MainMomey.getListView(momey).setVisibility(View.VISIBLE);
                break;
            }
            case 2:
                // Takes the same adapter lock that case 3 holds while it swaps items.
                synchronized (MainMomey.getAdapter(momey)) {
                    MainMomey.getAdapter(momey).notifyDataSetChanged();
                    // A break inside the synchronized block still leaves the switch and releases
                    // the lock.
                    break;
                }
            case 3: {
                try {
                    if (msg.obj != null) {
                        synchronized (momey) {
                            synchronized (MainMomey.getAdapter(momey)) {
                                // msg.obj must be an ArrayList of ProductItem; the cast is
                                // unchecked.
                                ArrayList<ProductItem> list = (ArrayList<ProductItem>) msg.obj;
                                ProductAdapter adapter = MainMomey.getAdapter(momey);
                                try {
                                    // The list view is hidden while the old items are cleared and
                                    // replaced, and shown again after the redraw.
                                    adapter.listView.setVisibility(View.GONE);
                                    synchronized (adapter.listView) {
                                        if (adapter.items != null) {
                                            adapter.items.clear();
                                            adapter.items = null;
                                        }
                                        adapter.items = list;
                                        adapter.listView.requestLayout();
                                        adapter.notifyDataSetChanged();
                                        adapter.listView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 4: {
                if (msg.obj != null) {
                    try {
                        // msg.obj must be a CommInfo; when it is enabled, its URL is loaded with
                        // ServerApi.appendSid applied.
                        CommInfo info = (CommInfo) msg.obj;
                        if (info.enabled) {
                            MainMomey.setupAdView(momey, info);
                            MainMomey.getAdView(momey).loadUrl(ServerApi.appendSid(info.url));
                            // This break skips hiding the view; disabled info, or an exception
                            // reported with code 8, falls through to hide the ad view.
                            break;
                        }
                    } catch (Exception e) {
                        Reporter.report(8, e);
                        ErrorLogger.logError(e);
                    }
                    MainMomey.getAdView(momey).setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
