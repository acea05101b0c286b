/*
 * A comparator that orders CallRecords by date alone, in descending order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders the calls of the call log detail newest first; calls without a date go last.
 */
final class CallLogComparator implements Comparator<CallRecord> {
    final CallLogView owner;

    CallLogComparator(CallLogView view) {
        owner = view;
    }

    @Override
    public final int compare(CallRecord a, CallRecord b) {
        // A missing date counts as 0, the epoch, so it sorts after every dated call.
        long left = a.date == null ? 0L : a.date.getTime();
        long right = b.date == null ? 0L : b.date.getTime();
        // Comparing right with left gives the newest first; Long.compare avoids the overflow that
        // subtracting the two times could cause.
        return Long.compare(right, left);
    }
}
