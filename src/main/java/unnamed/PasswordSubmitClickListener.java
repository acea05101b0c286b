/*
 * Runs the checks in order and shows only the first failure in a message dialog; when all pass and
 * there is a connection, a new Presenter runs page.updateCallback with pwd as the task's data.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

/**
 * Checks the new password (6 to 12 letters or digits, typed twice alike) and the network, then
 * sends it in the background through {@link PasswordUpdateCallback}.
 */
final class PasswordSubmitClickListener implements View.OnClickListener {
    final UpdatePasswordPage owner;

    PasswordSubmitClickListener(UpdatePasswordPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        String pwd = this.owner.newPasswordInput.getText().toString();
        String error = null;
        // Both bounds are inclusive: 6 and 12 characters pass, 5 or 13 fail; the empty argument
        // fills the message's placeholder.
        if (pwd.length() < 6) {
            error = ResourceUtils.getFormattedString(R.string.pwd_input_min_count, new Object[]{""});
        } else if (pwd.length() > 12) {
            error = ResourceUtils.getFormattedString(R.string.pwd_input_max, new Object[]{""});
        } else if (!InputValidator.isValid(pwd)) {
            error = ResourceUtils.getString(R.string.userpassword_var_pwd_error);
        } else if (!pwd.equals(this.owner.confirmPasswordInput.getText().toString())) {
            error = ResourceUtils.getString(R.string.user_update_pwd_differ);
        }
        if (error != null) {
            this.owner.activity.showMessageDialog(error);
            return;
        }
        // Offline, the settings dialog is shown instead and no request thread starts.
        if (!ChannelInfo.isConnected()) {
            AppUtils.showSettingsDialog(this.owner.activity, null, 0);
            return;
        }
        // A new Presenter per tap; the background pass reads pwd back from this ActivityResult's
        // data.
        Presenter presenter = new Presenter();
        presenter.setTask(new ActivityResult(pwd));
        presenter.setCallback(this.owner.updateCallback);
        presenter.start();
    }
}
