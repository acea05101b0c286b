/*
 * A single click listener for the call log detail. It checks the back button id first, then
 * whether the owner matched a contact group.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

/**
 * Call log detail clicks: back closes the screen; the picture and the title's edit button open the
 * matched contact, or offer to add the number as a contact (not for service numbers).
 */
final class CallLogClickListener implements View.OnClickListener {
    final CallLogView owner;

    CallLogClickListener(CallLogView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.view_title_back_button) {
            owner.getEntityActivity().finish();
        } else if (owner.callLogGroup != null) {
            ActivityRouter.start(ViewType.VShowContact, owner.getEntityActivity(),
                    CallIntents.createContactIntent(owner.callLogGroup.sortType, owner.callLogGroup.id));
        } else if (!owner.unknownNumber && !StringUtils.isEmpty(owner.phone)) {
            AppUtils.showAddContactDialog(owner.getEntityActivity(), owner.phone);
        }
    }
}
