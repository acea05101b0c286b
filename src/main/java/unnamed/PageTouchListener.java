/*
 * Hides the keyboard through the page's input method manager on every touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the fields hides the soft keyboard.
 */
final class PageTouchListener implements View.OnTouchListener {
    final UpdatePasswordPage owner;

    PageTouchListener(UpdatePasswordPage page) {
        this.owner = page;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.owner.inputMethodManager != null) {
            this.owner.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
