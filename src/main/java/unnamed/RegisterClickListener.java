/*
 * Handles taps on the registration screen. Back finishes it, the agreement links open VReadData,
 * the country entry opens the picker, and the clear icons reset both the stored value and its
 * field. The register button checks the agreement, then validates the trimmed username and
 * password in a fixed order, stopping at the first failure. Only when every check passes and a
 * connection exists does it lock the UI and start a Presenter, which reports back through
 * UiRegister.verifyCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiRegister;
import com.evsafen.voip.appUi.activity.util.CounrySelect;

/**
 * RegisterClickListener -- UiRegister click handler.
 */
public final class RegisterClickListener implements View.OnClickListener {

    private final UiRegister uiRegister;

    public RegisterClickListener(UiRegister register) {
        this.uiRegister = register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_title_back_button:
                uiRegister.finish();
                break;

            case R.id.reg_read_link:
                ActivityRouter.start(ViewType.VReadData, uiRegister,
                        CallIntents.createNoFinceIntent(5));
                break;

            case R.id.reg_read_link2:
                ActivityRouter.start(ViewType.VReadData, uiRegister,
                        CallIntents.createNoFinceIntent(8));
                break;

            case R.id.view_user_reg_select_courny: {
                Intent intent = new Intent();
                intent.setClass(uiRegister, CounrySelect.class);
                // Request code 10 lets the chosen country return through UiRegister's activity
                // result.
                uiRegister.startActivityForResult(intent, 10);
                break;
            }

            case R.id.view_user_reg_username_clear:
                // The stored value is cleared first and the field is set from it, so the two stay
                // equal.
                UiRegister.setUsername(uiRegister, "");
                UiRegister.getUsernameEdit(uiRegister).setText(UiRegister.getUsername(uiRegister));
                UiRegister.getUsernameClear(uiRegister).setVisibility(View.GONE);
                break;

            case R.id.view_user_reg_pwd_clear:
                UiRegister.setPassword(uiRegister, "");
                UiRegister.getPwdEdit(uiRegister).setText(UiRegister.getPassword(uiRegister));
                UiRegister.getPwdClear(uiRegister).setVisibility(View.GONE);
                break;

            case R.id.view_user_reg_button_reg: {
                // Verify read info checkbox
                if (!UiRegister.getReadInfoCheckBox(uiRegister).isChecked()) {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setTextRes(R.string.reg_read_server_check).showFor(2000L);
                    break;
                }

                // Unlike login, both values are trimmed before they are stored, so "  abc123  "
                // passes as 6 characters.
                UiRegister.setUsername(uiRegister,
                        UiRegister.getUsernameEdit(uiRegister).getText().toString().trim());
                UiRegister.setPassword(uiRegister,
                        UiRegister.getPwdEdit(uiRegister).getText().toString().trim());

                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) uiRegister.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = uiRegister.getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Each failed check toasts, moves focus to the offending field and opens the
                // keyboard. The order is username length, password length, then format of each
                // value.
                if (UiRegister.getUsername(uiRegister).length() < 6) {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setTextRes(R.string.reg_username_errotTip).showFor(2000L);
                    UiRegister.getUsernameEdit(uiRegister).requestFocus();
                    ResourceUtils.showSoftKeyboard(uiRegister, UiRegister.getUsernameEdit(uiRegister));
                    break;
                }

                // Passwords must be 6 to 12 characters long. Example: a 13-character password
                // passes this check but fails the next one with the max-length toast.
                if (UiRegister.getPassword(uiRegister).length() < 6) {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setText(ResourceUtils.getFormattedString(R.string.pwd_input_min_count, new Object[]{""}))
                            .showFor(2000L);
                    UiRegister.getPwdEdit(uiRegister).requestFocus();
                    ResourceUtils.showSoftKeyboard(uiRegister, UiRegister.getPwdEdit(uiRegister));
                    break;
                }

                if (UiRegister.getPassword(uiRegister).length() > 12) {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setText(ResourceUtils.getFormattedString(R.string.pwd_input_max, new Object[]{""}))
                            .showFor(2000L);
                    UiRegister.getPwdEdit(uiRegister).requestFocus();
                    ResourceUtils.showSoftKeyboard(uiRegister, UiRegister.getPwdEdit(uiRegister));
                    break;
                }

                // Format checks run only after the lengths are acceptable, so a short invalid name
                // reports length first.
                if (!InputValidator.isValid(UiRegister.getUsername(uiRegister))) {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setText(ResourceUtils.getString(R.string.userpassword_var_username_error))
                            .show(2);
                    UiRegister.getUsernameEdit(uiRegister).requestFocus();
                    ResourceUtils.showSoftKeyboard(uiRegister, UiRegister.getUsernameEdit(uiRegister));
                    break;
                }

                if (!InputValidator.isValid(UiRegister.getPassword(uiRegister))) {
                    ToastDialog toast = uiRegister.getProgressDialog(false);
                    toast.setText(ResourceUtils.getString(R.string.userpassword_var_pwd_error))
                            .show(2);
                    UiRegister.getPwdEdit(uiRegister).requestFocus();
                    ResourceUtils.showSoftKeyboard(uiRegister, UiRegister.getPwdEdit(uiRegister));
                    break;
                }

                // When offline, the settings dialog is shown and nothing is submitted.
                if (!ChannelInfo.isConnected()) {
                    AppUtils.showSettingsDialog(uiRegister, null, 0);
                    break;
                }

                // Disabling the button and showing a non-cancelable popup prevents a second
                // submission while the request runs.
                UiRegister.getRegButton(uiRegister).setEnabled(false);
                uiRegister.getActionSheet().setMessageRes(R.string.reg_sumbit_load);
                uiRegister.getPopupDialog().setCancelable(false);
                uiRegister.getPopupDialog().setTitle(R.string.reg_sumbit_load);
                uiRegister.getPopupDialog().show();

                Presenter presenter = new Presenter();
                presenter.setTask(new ActivityResult(
                        UiRegister.getUsername(uiRegister),
                        UiRegister.getPassword(uiRegister)
                ));
                // verifyCallback receives both callbacks from the Presenter.
                presenter.setCallbacks(uiRegister.verifyCallback, uiRegister.verifyCallback);
                presenter.start();
                break;
            }
        }
    }
}
