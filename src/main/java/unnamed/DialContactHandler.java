/*
 * Routes list events from the dial screen by event type and sender type. Type 0 only refreshes
 * list visibility. CallRecord senders either fill the input (type 1) or are handed to
 * DialCallLogHandler. ContactSnapshot senders open contact details (types 2 and 4), fill the input
 * (type 1) or dial directly (type 3).
 */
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
        // This check comes before the ContactSnapshot casts below, so a record sender never
        // reaches them.
        if (sender instanceof CallRecord) {
            if (type == 1) {
                dial.dialInput(((CallRecord) sender).number);
            } else {
                new DialCallLogHandler(dial).onEvent(type, sender);
            }
            return;
        }
        switch (type) {
        case 2:
        case 4:

            ContactSnapshot item = (ContactSnapshot) sender;
            // Details open only when the manager knows the contact ID.
            if (CallRecordManager.getInstance().findRecordById(item.id) == null) {
                return;
            }

            Intent intent = CallIntents.createContactIntent(item.sortType, item.id);
            ActivityRouter.start(ViewType.VShowContact, dial, intent);
            break;
        case 1:
            item = (ContactSnapshot) sender;
            if (item != null) {
                dial.dialInput(item.displayName);
            }
            return;
        case 3:
            item = (ContactSnapshot) sender;
            if (item != null) {
                // Type 3 dials using the display name and the alias.
                DialUtil.dialWithoutDefaults(dial, item.displayName, item.alias);
            }
            break;
        default:
            return;
        }
    }
}
