/*
 * Routes clicks on the show-number screen by view id. Back closes the activity, and the first go
 * button starts the open-display request under a busy popup. The second go button opens recharge
 * and closes. Both auto-add widgets, the image and the text, lead to the auto-add toggle. Turning
 * auto-add on starts at once, while turning it off first asks for confirmation through
 * AutoCloseDialogListener.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class ShowNumberClickListener implements View.OnClickListener {
    final ShowNumberView owner;

    ShowNumberClickListener(ShowNumberView showNumberView) {
        this.owner = showNumberView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_title_back_button:
                this.owner.getEntityActivity().finish();
                return;
            case R.id.ui_view_call_shownumber_go1:
                // The popup is not cancelable. Both stages go to openServiceCallback, a
                // BusyCallCallback.
                this.owner.getEntityActivity().getPopupDialog().setTitle(R.string.view_user_call_shownumber_status_busy);
                this.owner.getEntityActivity().getPopupDialog().setCancelable(false);
                this.owner.getEntityActivity().getPopupDialog().show();

                Presenter presenter = new Presenter();
                presenter.setCallbacks(this.owner.openServiceCallback, this.owner.openServiceCallback);
                presenter.start();
                return;
            case R.id.ui_view_call_shownumber_go2:
                ActionRouter.dispatchAction(this.owner.getEntityActivity(), ActionType.ui_recharge, null, null);
                this.owner.getEntityActivity().finish();
                return;
            case R.id.ui_view_call_shownumber_auto_add:
            case R.id.ui_view_call_shownumber_auto_add2:
                // autoAdd true means this click would switch auto-add off, which goes ahead only
                // on the dialog's ok button.
                if (this.owner.autoAdd) {
                    ConfirmDialog dialog = new ConfirmDialog(this.owner.getEntityActivity());
                    dialog.setTitle(R.string.diao_title_string);
                    dialog.setMessageRes(R.string.view_user_call_shownumber_auto_status_close_alert);
                    dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new AutoCloseDialogListener(this));
                    dialog.show();
                    return;
                }
                this.owner.toggleAutoAdd();
                return;
            default:
                return;
        }
    }
}
