/*
 * Keeps the password clear button in step with typing: visible while the field holds any
 * character, spaces included, and gone when it is empty. Only onTextChanged acts; the other
 * TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsafen.voip.appUi.activity.UiLogin;

public final class LoginPasswordTextWatcher implements TextWatcher
{
    final UiLogin login;

    public LoginPasswordTextWatcher(UiLogin uilogin)
    {
        login = uilogin;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(charsequence != null && !"".equals(charsequence.toString()))
        {
            UiLogin.getPwdDelete(login).setVisibility(View.VISIBLE);
            return;
        } else
        {
            UiLogin.getPwdDelete(login).setVisibility(View.GONE);
            return;
        }
    }
}
