/*
 * On gaining focus, shows the password clear button if the password field holds non-blank text
 * after trimming, and hides it otherwise. Losing focus always hides the button.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.UiRegister;

public final class RegisterFocusListener implements View.OnFocusChangeListener
{
  final UiRegister register;
  
  public RegisterFocusListener(UiRegister register)
  {
    this.register = register;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      if (!"".equals(UiRegister.getPwdEdit(this.register).getText().toString().trim()))
        UiRegister.getPwdClear(this.register).setVisibility(View.VISIBLE);
      else
        UiRegister.getPwdClear(this.register).setVisibility(View.GONE);
    }
    else
      UiRegister.getPwdClear(this.register).setVisibility(View.GONE);
    
  }

}
