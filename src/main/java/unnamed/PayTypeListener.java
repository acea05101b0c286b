/*
 * Product list event callback in which type is passed to getProduct. The chosen product is
 * serialised to JSON and sent to the VPayTypeSelect screen; when no product is found, nothing
 * happens.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainMomey;

public final class PayTypeListener implements EventCallback {

    final MainMomey momey;

    public PayTypeListener(MainMomey momey) {
        this.momey = momey;
    }

    @Override
    public void onEvent(int type, Object sender) {
        ProductAdapter adapter = MainMomey.getAdapter(momey);
        ProductItem item = adapter.getProduct(type);
        if (item == null) {
            return;
        }
        Intent intent = CallIntents.createInfoIntent(JsonUtil.toJsonString(item));
        ActivityRouter.start(ViewType.VPayTypeSelect, momey, intent);
    }
}
