/*
 * Handles the buttons of the dialog that asks for a country code typed by hand, and only OK does
 * anything. A non-empty entry is normalized and looked up in the activity's country cache. The
 * screen then finishes with result code 10 and either the found country's icon, name and code or a
 * custom entry.
 */
package unnamed;

import android.content.Intent;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.util.CounrySelect;

public final class CountryInputDialogListener implements ConfirmDialogCallback
{
  final CounrySelect activity;
  
  CountryInputDialogListener(CounrySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(DialogButton button, ConfirmDialog dialog, Object arg, Object extra)
  {
    if (button.equals(DialogButton.ok))
    {
      String number = this.activity.searchEdit.getText().toString();
      if (!StringUtils.isEmpty(number))
      {
        Intent intent = new Intent();
        // On a miss the custom entry below is used, and it keeps the number as typed rather than
        // normalized.
        CountryItem item = (CountryItem)CounrySelect.getCountryCache(this.activity).findItem(NumberValidator.normalize(number));
        if (item != null)
        {
          intent.putExtra("ico_res_name", item.iconName);
          intent.putExtra("name", item.name);
          intent.putExtra("num", item.code);
          intent.putExtra("ico", 0);
        }
        else
        {
          intent.putExtra("ico_res_name", "cust_input");
          intent.putExtra("name", ResourceUtils.getString(R.string.counry_default_name));
          intent.putExtra("num", number);
          intent.putExtra("ico", 0);
        }
        
        this.activity.setResult(10, intent);
        // Cancelled explicitly because closeOnAnyButton was turned off. Empty input only shows a toast
        // and leaves the dialog open.
        dialog.cancel();
        this.activity.finish();
      }
      else
        AppUtils.showToast(this.activity, ResourceUtils.getString(R.string.setting_counry_code_error_tip));
    }
  }
}
