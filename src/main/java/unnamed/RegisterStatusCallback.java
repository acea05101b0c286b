package unnamed;

import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * 注册状态监听
 *
 */
public final class RegisterStatusCallback implements ResultCallback
{
  final UiRegister register;
  
  public RegisterStatusCallback(UiRegister register)
  {
    this.register = register;
  }

  @Override
  public void onResult(ActivityResult result)
  {
    // Runs in two passes. Off the UI thread it checks the typed username with the server and
    // completes the task. On the UI thread it shows the outcome.
    if (!result.onUiThread)
    {
      AuthResult auth = ServerApi.checkUser(UiRegister.getCheckedUsername(this.register));
      result.getTask().setResult(new ActivityResult(auth));
      result.getTask().complete();
    }
    else
    {
      this.register.getProgressDialog(false).hide();
      AuthResult auth = (AuthResult)result.data;
      if (auth.success)
      {
        // Only a request that reached the server but was refused shows its message, for 2000 ms.
        // Other outcomes just hide the dialog.
        if (!auth.isSuccess())
          this.register.getProgressDialog(false).setText(auth.getMessage()).showFor(2000L);
      }
    }
  }
}
