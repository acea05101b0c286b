package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsafen.voip.appUi.activity.UiRegister;

/**
 * Shows the password clear button only while the watched field has content. The before and after
 * callbacks do nothing.
 */
public final class RegisterInputWatcher implements TextWatcher
{
  final UiRegister register;
  
  public RegisterInputWatcher(UiRegister register)
  {
    this.register = register;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Null or empty text hides the button. Any other value shows it, including whitespace,
    // since nothing is trimmed here.
    if (s == null || "".equals(s.toString()))
      UiRegister.getPwdClear(this.register).setVisibility(View.GONE);
    else
      UiRegister.getPwdClear(this.register).setVisibility(View.VISIBLE);
  }

}
