/*
 * Applies slot changes to the fast-call grid's adapter on the handler's thread: what 0 stores the
 * entry in its slot with mode 1, and what 1 empties the slot with mode 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that updates the quick call grid when entries change.
 */
final class FastCallHandler extends Handler {
    final FastCallView owner;

    FastCallHandler(FastCallView fastCallView) {
        owner = fastCallView;
    }

    @Override
    public final void handleMessage(Message message) {
        // Drops messages that carry no entry, use another what, or arrive before the adapter
        // exists.
        if (message.obj != null) {
            FastCallEntry fastCallEntry = (FastCallEntry) message.obj;
            switch (message.what) {
            case 0: // update
                if (owner.adapter != null) {
                    owner.adapter.update(fastCallEntry.m_number, fastCallEntry, 1);
                }
                break;

            case 1: // clear
                if (owner.adapter != null) {
                    owner.adapter.update(fastCallEntry.m_number, null, 2);
                }
                break;
            }
        }
    }
}
