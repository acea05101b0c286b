/*
 * Receives main dial action broadcasts and dispatches on the integer "nofince" extra to update the
 * dial screen. Depending on the code it renames matching call records, reloads the call log or
 * removes an entry from it, refreshes the match list, clears the input, updates the balance and
 * free timer, or stores the dial country. Intents with another action, or that fail hasAttest, are
 * dropped before any extra is read, and unknown codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.platform.BRExt;

import java.util.ArrayList;

public final class DialBroadcastReceiver extends BRExt {

    final MainDial dial;

    public DialBroadcastReceiver(MainDial view) {
        dial = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals(BRExt.mainDialAction)
            || !hasAttest(intent)) {
            return;
        }
        // A missing extra reads as -1 and falls to the default branch.
        int noFince = intent.getIntExtra("nofince", -1);
        switch (noFince) {
        case 5007: {
            long uid = intent.getLongExtra("uid", 0L);
            int model = intent.getIntExtra("model", 0);

            String name = intent.getStringExtra("name");

            // A rename applies only when a name is given and model is 0.
            if (StringUtils.isEmpty(name) || model != 0) {
                return;
            }

            ContactGroup group = CallRecordManager.getInstance().findRecord(model,
                uid);

            if (dial.records == null || dial.listAdapter == null
                || group == null) {
                return;
            }

            // Collects the call IDs of renamed records so the name can be saved once as a
            // comma-joined list; for example, IDs 12 and 40 become "12,40".
            ArrayList<Long> callIdList = new ArrayList<Long>();
            boolean has = false;

            for (int i = 0; i < dial.records.size(); i++) {
                // Every record whose number belongs to the found contact group takes the new name,
                // not only the first match.
                if (group.containsValue(dial.records.get(i).number)) {
                    CallRecord record = dial.records.get(i);
                    record.name = name;
                    callIdList.add(dial.records.get(i).callId);
                    has = true;
                }
            }
            // The adapter is refreshed and the name saved only when at least one record matched.
            if (has) {
                dial.listAdapter.notifyDataSetChanged();
                DataHolder.saveName(StringUtils.joinLongList(callIdList, ","),
                    CallRecordManager.makeKey(model, uid), name);
                callIdList.clear();
            }
            break;
        }
        // 5009 is the code CallLogObserver sends on any call log change, and it forces a reload.
        case 5009:
            dial.loadCallLog(true);
            break;
        case 5010:
            // 5010 reloads but lets the screen decide whether the reload is forced.
            dial.loadCallLog(dial.isForceRefresh());
            break;
        case 5011: {
            // A missing uid defaults to -1 before it is passed to removeRecord.
            Long uid = intent.getLongExtra("uid", -1L);
            intent.getBooleanExtra("", true);
            dial.removeRecord(uid);
            break;
        }
        // Sets the filter state to 1. It then only redraws, unless there is input text and the
        // "edit" extra is true, in which case it also re-runs the filter with its last query.
        case 5012:

            if (dial.getAdapter() != null) {
                MatchListAdapter adp = dial.getAdapter();
                if (adp.filter != null) {
                    adp.filter.state = 1;
                }
                if (dial.getInputText() == null
                    || dial.getInputText().length() <= 0
                    || !intent.getBooleanExtra("edit", false)) {
                    dial.getAdapter().notifyDataSetChanged();
                    break;
                }
                adp = dial.getAdapter();
                adp.notifyDataSetChanged();

                if (adp.filter != null) {
                    adp.filter.filter(adp.filter.query);
                }
            }
            break;
        case 5013:
            // The input is cleared only when it is non-empty.
            if (dial.getInputText() != null
                && dial.getInputText().length() > 0) {
                dial.clearInput();
            }
            break;
        case 5014:
            dial.updateRecordName(Long.valueOf(intent.getLongExtra("uid", 0L)),
                intent.getStringExtra("name"));
            break;
        case 5016:
            dial.refreshMoney(intent.getBooleanExtra("status", false),
                intent.getStringExtra("money"));

            // The expiry tip is shown only when the "tips" extra is true.
            boolean netcallTips = intent.getBooleanExtra("tips", false);
            if (netcallTips) {
                dial.showAccountExpiredTip();
            }
            break;
        case 5017:
            intent.getStringExtra("num");
            intent.getIntExtra("ico", 0);

            // The country is stored from the "num" and "ico_res_name" extras.
            MainDial.saveDialCountry(intent.getStringExtra("num"),
                intent.getStringExtra("ico_res_name"));
            break;
        case 5018:
            // -1 makes DialMessageHandler stop the free-timer countdown at its next message.
            dial.freeTimerEnd = -1;
            break;
        default:
            break;
        }
    }
}
