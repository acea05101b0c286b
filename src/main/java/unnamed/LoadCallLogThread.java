/*
 * Runs on its own thread and writes its results straight into the CallLogView's fields, then
 * reports through the view's handler. ready is cleared first. Any exception is logged and ends the
 * run before the message is sent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Finds the contact of the shown number, loads the calls named by the starter's id lists
 * ("app_list" for the app's calls, "sys_list" for the phone's), sorts them and hands the rows and
 * the billed time to the view's handler (message 1).
 */
final class LoadCallLogThread extends Thread {
    final CallLogView owner;

    LoadCallLogThread(CallLogView view) {
        owner = view;
    }

    private static boolean listed(String ids, long id) {
        // Wrapping both the list and the id in commas allows only whole-entry matches: id 12 is
        // found in "3,12,40" but not in "112,5". A null list matches nothing.
        return ids != null && ("," + ids + ",").contains("," + id + ",");
    }

    @Override
    public final void run() {
        CallLogView view = owner;
        view.ready = false;
        try {
            ContactGroup group = CallRecordManager.getInstance().findByPhoneNumber(view.phone);
            if (group != null) {
                CallLogView.matchContact(view, group.name, CallRecordStore.makeKey(group.sortType, group.id));
            }
            view.records = view.dataHolder.loadRecords(view.handler);
            ArrayList calls = new ArrayList();
            Iterator rows = view.records.iterator();
            while (rows.hasNext()) {
                Iterator iterator = ((CallRecord) rows.next()).calls.iterator();
                while (iterator.hasNext()) {
                    CallRecord call = (CallRecord) iterator.next();
                    // Calls with source 3 are checked against the phone's list; every other source
                    // is checked against the app's list.
                    if (listed(call.source == 3 ? view.sysList : view.appList, call.callId)) {
                        calls.add(call);
                    }
                }
            }
            // Sorting happens before rows are built, so buildCallRows sees the calls in sorted
            // order.
            view.sortRecords(calls);
            view.appRecords = calls;
            ArrayList callRows = new ArrayList();
            long billed = 0L;
            for (int i = 0; i < calls.size(); i++) {
                // buildCallRows appends rows and returns the running billed total, which is fed
                // into the next call's step.
                billed = CallLogView.buildCallRows(callRows, (CallRecord) calls.get(i), billed, view.sysCall);
            }
            // Message 1 carries an Object[] holding the row list and the total boxed as a Long.
            view.handler.obtainMessage(1, new Object[] { callRows, billed }).sendToTarget();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
