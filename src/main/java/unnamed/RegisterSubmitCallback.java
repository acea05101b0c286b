/*
 * Submits a registration in two passes of one task. Off the UI thread it stores the username and
 * password from result.data and extra and calls ServerApi.register. It then completes the task
 * with a Boolean outcome and a message, and on success it also builds, saves and applies a
 * UserProfile. On the UI thread it shows either a failure message or a success dialog whose OK
 * hands the credentials on through RegisterDialogListener.
 */
package unnamed;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * 注册提交后回调
 *
 */
public final class RegisterSubmitCallback implements ResultCallback
{
  final UiRegister register;
  
  public RegisterSubmitCallback(UiRegister register)
  {
    this.register = register;
  }

  @Override
  public void onResult(ActivityResult result)
  {
    if (!result.onUiThread)
    {
      UiRegister.setUsername(this.register, result.data.toString());
      UiRegister.setPassword(this.register, result.extra.toString());
      AuthResult auth = ServerApi.register(UiRegister.getUsername(this.register), UiRegister.getPassword(this.register));
        
      // Two separate checks: when auth.success is false the message comes from errorMessage, and
      // when isSuccess is false it comes from getMessage.
      if (auth.success)
      {
        if (auth.isSuccess())
        {
          new ProfileStore();
          this.register.userInfo = new UserProfile();
          this.register.userInfo.account = UiRegister.getUsername(this.register);
          this.register.userInfo.password = UiRegister.getPassword(this.register);
          // The userid and token are read from the response data, and the token defaults to ""
          // when absent.
          this.register.userInfo.userId = JsonUtil.getLong(auth.getData(), "userid");
          this.register.userInfo.sessionKey = JsonUtil.getString(auth.getData(), "token", "");
          this.register.userInfo.autoLogin = true;
          this.register.userInfo.savePassword = true;
          ProfileStore.save(this.register.userInfo);
          SessionState.applyLoginInfo(this.register.userInfo);
          result.getTask().setResult(new ActivityResult(Boolean.valueOf(true), auth.getMessage()));
          result.getTask().complete();
        }
        else
        {
          result.getTask().setResult(new ActivityResult(Boolean.valueOf(false), auth.getMessage()));
          result.getTask().complete();
        }
      }
      else
      {
        result.getTask().setResult(new ActivityResult(Boolean.valueOf(false), auth.errorMessage));
        result.getTask().complete();
      }
    }
    else if (result.data != null)
    {
      // Both branches dismiss the popup and re-enable the register button. On failure the sheet
      // stays cancelable with a plain OK, and an empty message falls back to reg_sumbit_error.
      if (result.data.equals(Boolean.valueOf(false)))
      {
        this.register.getPopupDialog().dismiss();
        UiRegister.getRegButton(this.register).setEnabled(true);
        this.register.getActionSheet().setCancelable(true);
        this.register.getActionSheet().setButtons(ButtonLayoutMode.OK_ONLY, null);
        String msg = result.extra.toString();
        if (StringUtils.isEmpty(msg))
          msg = ResourceUtils.getString(R.string.reg_sumbit_error);
          
        this.register.getActionSheet().setMessage(msg);
        this.register.getActionSheet().show();
      }
      else
      {
        this.register.getPopupDialog().dismiss();
        this.register.getActionSheet().cancel();
        // On success the sheet is set non-cancelable and its OK is wired to
        // RegisterDialogListener.
        this.register.getActionSheet().setCancelable(false);
        this.register.getActionSheet().setIconMode(DialogStyle.SUCCESS);
        this.register.getActionSheet().setTitle(R.string.diao_title_string);
        this.register.getActionSheet().setMessage(result.extra.toString());
        this.register.getActionSheet().setButtons(ButtonLayoutMode.OK_ONLY, new RegisterDialogListener(this));
        this.register.getActionSheet().show();
        UiRegister.getRegButton(this.register).setEnabled(true);
      }
    }
  }
}
