/*
 * Opens the action sheet for a tapped fast-call slot with three option ids: select contact (1),
 * type a number (2) and, for a filled slot only, clear (3). FastCallMenuListener handles the
 * choice by these ids.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tordano.packet.R;

import java.util.ArrayList;

/**
 * Grid item click listener – pops up an ActionSheet with the menu options
 * of select / input / clear.
 */
final class FastCallItemClickListener implements AdapterView.OnItemClickListener {
    final FastCallView owner;

    FastCallItemClickListener(FastCallView fastCallView) {
        owner = fastCallView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // Grid positions are 0-based and slots are 1-based, so position 0 is slot 1.
        int number = index + 1;
        FastCallEntry fastCallEntry = DialUtil.getFashCallInfo(number);
        ArrayList contactOptions = new ArrayList();

        contactOptions.add(new ContactOption(1, ResourceUtils.getString(R.string.ui_view_fash_call_select_contact)));
        contactOptions.add(new ContactOption(2, ResourceUtils.getString(R.string.ui_view_fash_call_user_input)));
        if (fastCallEntry != null) {
            contactOptions.add(new ContactOption(3, ResourceUtils.getString(R.string.ui_view_fash_call_clear)));
        } else {
            // An empty slot gets a fresh entry, so the menu's target always carries the slot
            // number set next.
            fastCallEntry = new FastCallEntry();
        }

        fastCallEntry.m_number = number;
        ActionSheetDialog dialog = new ActionSheetDialog(owner.getEntityActivity());
        dialog.setTitle(R.string.ui_view_fash_call_select_menu);
        dialog.setOptions(contactOptions, true);
        dialog.setTarget(fastCallEntry);
        dialog.setCallback(new FastCallMenuListener(this));
        dialog.show();
    }
}
