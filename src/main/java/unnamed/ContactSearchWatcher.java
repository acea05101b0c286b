/*
 * Text watcher on the contact search input that hides the contact header view whenever the input
 * holds text and shows it again when the input is empty. The before and after callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsafen.voip.appUi.activity.MainContact;

public final class ContactSearchWatcher implements TextWatcher {
    final MainContact contact;

    public ContactSearchWatcher(MainContact contact) {
        this.contact = contact;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // The text is read from the search input view rather than from s, so the check follows the
        // field's whole current contents. The header view is null-checked before its visibility is
        // changed.
        String input = MainContact.getSearchInput(contact).getText().toString();
        if (MainContact.getContactHeaderView(contact) != null) {
            if (StringUtils.isEmpty(input))
                MainContact.getContactHeaderView(contact).setVisibility(
                        View.VISIBLE);
            else
                MainContact.getContactHeaderView(contact).setVisibility(
                        View.GONE);
        }
    }
}
