/*
 * Receives the picker's result for a fast-call slot. For a non-cancelled reply to request 1111, it
 * saves the returned phone, name and uid into the slot chosen earlier and updates the grid.
 */
package unnamed;

import android.content.Intent;

/**
 * Stores the contact picked for a fast-call slot when the selection
 * screen returns its result.
 */
final class FastCallResultListener implements ResultCallback {
    final FastCallView owner;

    FastCallResultListener(FastCallView fastCallView) {
        owner = fastCallView;
    }

    @Override
    public final void onResult(ActivityResult result) {
        Intent data = (Intent) result.data;
        String requestCode = String.valueOf(result.requestCode);
        String resultCode = String.valueOf(result.resultCode);

        // Codes are compared as strings. A result code of 0, any request other than 1111, or a
        // missing data Intent is ignored.
        if (!"0".equals(resultCode) && "1111".equals(requestCode) && data != null) {
            try {
                FastCallEntry fastCallEntry = new FastCallEntry();
                fastCallEntry.m_number = owner.selectedNumber;
                fastCallEntry.m_phoneNumber = data.getStringExtra("phone");
                fastCallEntry.m_showName = data.getStringExtra("name");
                // A missing "uid" gives contact id 0.
                fastCallEntry.m_contactId = data.getLongExtra("uid", 0L);

                // Updates the adapter directly instead of through the handler. Any exception
                // silently skips the rest of this step.
                if (DialUtil.setFashCallInfo(fastCallEntry, fastCallEntry.m_number) && owner.adapter != null) {
                    owner.adapter.update(fastCallEntry.m_number, fastCallEntry, 1);
                }
            }
            catch (Exception e) { }
        }
    }
}
