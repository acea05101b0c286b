/*
 * Handles a tap on a country row. The "?" entry opens a dialog for typing a code when inputFlag is
 * set. Any other row ends the screen with result code 10 and the row's icon, name and code as
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.util.CounrySelect;

public final class CountrySelectItemListener implements AdapterView.OnItemClickListener
{
  final CounrySelect activity;
  
  public CountrySelectItemListener(CounrySelect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CountryItem item = CounrySelect.getAdapter(this.activity).getCountryItem(position);
    if (item != null)
    {
      // Code "?" marks the custom-input entry that CountrySelectDataCallback places first.
      if (item.code.equals("?") && this.activity.inputFlag)
      {
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.widgetview_input_view, null);
        // Stored on the activity because CountryInputDialogListener reads the typed text from this
        // field.
        this.activity.searchEdit = (EditText)contentView.findViewById(R.id.widgetview_public_input);
        // Limits input to at most 8 characters on a number keyboard.
        InputFilter[] filters = { new InputFilter.LengthFilter(8) };
        this.activity.searchEdit.setFilters(filters);
        this.activity.searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        ConfirmDialog dialog = new ConfirmDialog(this.activity);
        dialog.setTitle(R.string.setting_counry_code_error_tip);
        dialog.setContentView(contentView);
        // closeOnAnyButton is off, so the listener decides when to close. Empty input keeps the dialog
        // open.
        dialog.closeOnAnyButton = false;
        dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new CountryInputDialogListener(this.activity));
        dialog.show();
        ResourceUtils.showSoftKeyboard(this.activity, this.activity.searchEdit);
      }
      else
      {
        Intent intent = new Intent();
        intent.putExtra("ico_res_name", item.iconName);
        // For the "?" entry, reached here only when inputFlag is off, the name extra is "?" itself
        // rather than the localized default name.
        intent.putExtra("name", "?".equals(item.code) ? item.code : item.name);
        intent.putExtra("num", item.code);
        intent.putExtra("ico", 0);
        this.activity.setResult(10, intent);
        this.activity.finish();
      }
    }
    
  }
}
