/*
 * Grid menu result callback in which item 1003 opens the VCallFashDial screen; other item IDs do
 * nothing.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.platform.BRExt;

public final class FashDialLoadListener implements ResultCallback {

    final MainDial dial;

    public FashDialLoadListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onResult(ActivityResult result) {
        // result.data must be a GridMenuItem; a null value fails when its id is read.
        GridMenuItem item = (GridMenuItem) result.data;
        Intent intent = new Intent(BRExt.mainTabAction);
        intent.putExtra("nofince", 5007);
        switch (item.id) {
        case 1003:
            ActivityRouter.start(ViewType.VCallFashDial, dial, new Intent());
            break;
        }
    }
}
