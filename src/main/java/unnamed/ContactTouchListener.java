/*
 * Touch listener for the contact list that collapses the title bar on each finger-down event. It
 * returns false so the list still receives and handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evsafen.voip.appUi.activity.MainContact;

/**
 * 联系人列表触摸事件监听
 */
public final class ContactTouchListener implements View.OnTouchListener
{
    final MainContact contact;

    public ContactTouchListener(MainContact contact)
    {
        this.contact = contact;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            contact.titleBarController.collapse();
        return false;
    }
}
