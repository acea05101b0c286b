/*
 * Passes number-row events on to DialUtil.dialContact, adding the owner's contact group id and
 * name when a contact matched.
 */
package unnamed;

/**
 * Number rows of the call log detail: event 0 (left part) dials the number the default way, event
 * 1 (right part) dials it through the call-mode menu.
 */
final class CallLogNumberListener implements EventCallback {
    final CallLogView owner;

    CallLogNumberListener(CallLogView view) {
        owner = view;
    }

    @Override
    public final void onEvent(int event, Object data) {
        String number = (String) data;
        // Other event codes and empty numbers are ignored.
        if ((event != 0 && event != 1) || StringUtils.isEmpty(number)) {
            return;
        }
        ContactGroup group = owner.callLogGroup;
        // The last argument is true only for event 1, which picks the call-mode menu; without a
        // group, the id is passed as null.
        DialUtil.dialContact(owner.getEntityActivity(), null, number, group == null ? null : group.id,
                owner.contactName, event == 1);
    }
}
