/*
 * When OK is pressed, passes the new account and password from the register's userInfo back
 * through UiRegister.sendResult. Other buttons do nothing.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.UiRegister;

final class RegisterDialogListener implements ConfirmDialogCallback
{
  final RegisterSubmitCallback owner;
  
  RegisterDialogListener(RegisterSubmitCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(DialogButton button, ConfirmDialog dialog, Object arg, Object extra)
  {
    if (DialogButton.ok.equals(button))
      UiRegister.sendResult(this.owner.register, new String[] { this.owner.register.userInfo.account, this.owner.register.userInfo.password });
  }
}
