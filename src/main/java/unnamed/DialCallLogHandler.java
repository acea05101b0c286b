/*
 * Handles call log record events. Types 2 and 4 open the VShowCallLog screen, passing the record's
 * fields as extras. Any other type places a call through callRecord, passing true only for type 3.
 */
package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialCallLogHandler implements EventCallback {

    final MainDial dial;

    public DialCallLogHandler(MainDial view) {
        dial = view;
    }

    @Override
    public void onEvent(int type, Object sender) {
        switch (type) {
        case 2:
        case 4:
            // The sender must be a CallRecord; a null sender fails when its fields are read.
            CallRecord rec = (CallRecord) sender;
            String phone = rec.number;
            boolean hidden = rec.hidden;
            Long callId = rec.callId;
            String uids = rec.uid;
            // ID lists travel as comma-joined strings; for example, [3, 7] becomes "3,7".
            String appCallIds = StringUtils.joinLongList(rec.appIds, ",");
            String sysCallIds = StringUtils.joinLongList(rec.sysIds, ",");
            long appUid = rec.appUid;
            Intent intent = new Intent();
            // "sys" is the inverse of the record's hidden flag.
            intent.putExtra("sys", !hidden);
            intent.putExtra("phone", phone == null ? "" : phone);
            intent.putExtra("uid", uids);
            intent.putExtra("app_uid", appUid);
            intent.putExtra("callid", callId);
            intent.putExtra("app_list", appCallIds);
            intent.putExtra("sys_list", sysCallIds);
            ActivityRouter.start(ViewType.VShowCallLog, dial, intent);
            break;
        default:
            CallRecord domain = (CallRecord) sender;
            // Nothing happens while the input view has not been created or the record is null.
            if (dial.getInputView() == null || domain == null) {
                return;
            }
            dial.callRecord(domain, type == 3);
            break;
        }
    }
}
