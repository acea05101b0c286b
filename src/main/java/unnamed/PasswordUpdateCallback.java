/*
 * Serves as both Presenter passes, told apart by task.onUiThread. The background pass builds a
 * fresh result that is false by default, and must call setResult before complete so the UI pass
 * receives it.
 */
package unnamed;

import com.tordano.packet.R;

/**
 * The background pass sends the current and the new password to /user/modifpass.php; on success
 * the new password replaces the stored one. The result pass shows the server's message.
 */
final class PasswordUpdateCallback implements ResultCallback {
    final UpdatePasswordPage owner;

    PasswordUpdateCallback(UpdatePasswordPage page) {
        this.owner = page;
    }

    @Override
    public final void onResult(ActivityResult task) {
        if (task.onUiThread) {
            // The fields are cleared only on success, so a failed attempt keeps what the user
            // typed.
            if (Boolean.TRUE.equals(task.success)) {
                this.owner.newPasswordInput.setText("");
                this.owner.confirmPasswordInput.setText("");
            }
            if (task.message != null) {
                this.owner.activity.showMessageDialog((String) task.message);
            }
            return;
        }
        String pwd = (String) task.data;
        ActivityResult result = new ActivityResult(Boolean.valueOf(false));
        AuthResult auth = ServerApi.modifyPassword(SessionState.userPassword, pwd);
        // auth.success false is reported as a network error; otherwise the server's message is
        // shown, and only isSuccess() stores the new password in memory and in ProfileStore.
        if (auth.success) {
            result.message = auth.getMessage();
            if (auth.isSuccess()) {
                result.success = true;
                SessionState.userPassword = pwd;
                ProfileStore.updatePassword(pwd);
            }
        } else {
            result.message = ResourceUtils.getString(R.string.http_network_error);
        }
        task.getTask().setResult(result);
        task.getTask().complete();
    }
}
