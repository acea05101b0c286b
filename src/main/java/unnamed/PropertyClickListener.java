/*
 * Closes the UiProperty activity when the title bar's back button is tapped; taps on any other
 * view id are ignored.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;

/**
 * PropertyClickListener -- Back button listener for UiProperty.
 */
public final class PropertyClickListener implements View.OnClickListener {

    private final UiProperty uiProperty;

    public PropertyClickListener(UiProperty property) {
        this.uiProperty = property;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_title_back_button:
                uiProperty.finish();
                break;
        }
    }
}
