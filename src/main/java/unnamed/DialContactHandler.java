package unnamed;

import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialContactHandler implements EventCallback {

    final MainDial dial;

    public DialContactHandler(MainDial view) {
        dial = view;
    }

    @Override
    public void onEvent(int type, Object sender) {

        if (type == 0) {
            dial.updateListVisibility();
            return;
        }
        switch (type) {
        case 2:
        case 4:

            ContactInfo item = (ContactInfo) sender;
            if (CallRecordManager.getInstance().findRecordById(item.id) == null) {
                return;
            }

            Intent intent = CallIntents.createContactIntent(item.type, item.id);
            ActivityRouter.start(ViewType.VShowContact, dial, intent);
            break;
        case 1:
            item = (ContactInfo) sender;
            if (item != null) {
                dial.dialInput(item.phone);
            }
            return;
        case 3:
            item = (ContactInfo) sender;
            if (item != null) {
                DialUtil.dialWithoutDefaults(dial, item.phone, item.getName());
            }
            break;
        default:
            return;
        }
    }
}
