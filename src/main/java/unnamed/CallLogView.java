/*
 * Shows the call history and numbers for one phone number, which may be tied to a contact.
 * initViews reads the number, uid and list extras from the starting Intent, binds the widgets,
 * starts LoadCallLogThread and registers CallLogReceiver for BRExt.callLogAction; release undoes
 * the registration and frees the picture. The package-visible fields are shared state:
 * matchContact writes uid and contactName and then sends message 10 to the handler, and
 * refreshContact reads them to reload callLogGroup and the title. buildCallRows is a static helper
 * that turns one CallRecord into a row and adds its rounded call time to a running total.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.CTE_LINE;
import com.evsafen.voip.widget.layout.NumberLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Displays the call log and the contact's numbers for a given contact/phone.
 */
public class CallLogView extends EntityView {

    // --- section accent line labels --------------------------------------------------
    public CTE_LINE contactLine;
    public CTE_LINE callLogLine;

    // --- title bar widgets ----------------------------------------------------------
    Button titleBackButton;
    TextView contactNameView;
    ImageView titleRightButton;

    // --- body widgets ---------------------------------------------------------------
    ImageView pictureView;
    Bitmap pictureBitmap;
    LinearLayout moneyLayout;
    TextView moneyText;
    NumberLayout phoneList;
    LinearLayout phoneItemLayout;

    // --- runtime state --------------------------------------------------------------
    public CallLogReceiver callReceiver;
    /**
     * initViews overwrites this from the "sys" extra, which defaults to true when absent, so false
     * holds only before initViews runs.
     */
    boolean sysCall = false;
    public boolean ready = false;
    boolean unknownNumber = false;

    String uid = null;
    Long callId = 0L;
    String contactName = "";
    String phone;
    /**
     * Set equal to phone in initViews; matchContact accepts a contact number equal to either
     * field.
     */
    String phoneKey;
    String appList = "";
    String sysList = "";

    /**
     * Reloaded by refreshContact only when uid is non-empty; otherwise it keeps its previous
     * value.
     */
    ContactGroup callLogGroup = null;
    ArrayList records = null;
    ArrayList appRecords = null;

    DataHolder dataHolder = new DataHolder();
    CallRecord callRecord;

    public Handler handler = new CallLogHandler(this);
    EventCallback numberListener = new CallLogNumberListener(this);
    private View.OnClickListener clickListener = new CallLogClickListener(this);

    public CallLogView(Context context, EntityActivity activity) {
        super(context, activity);
        inflateView(R.layout.ui_view_show_calllog_info);
    }

    @Override
    public final void initViews() {

        // A failed login check returns before anything is bound or registered, so callReceiver
        // stays null and release skips the unregister call.
        if (!SessionState.ensureLoggedIn(getEntityActivity(), false)) return;

        final Intent intent = getIntent();
        // A missing "sys" gives true and a missing "callid" gives 0, while missing string extras
        // stay null. matchContact calls phone.equals, so a view opened without "phone" must not
        // reach a match.
        sysCall = intent.getBooleanExtra("sys", true);
        phone = intent.getStringExtra("phone");
        uid = intent.getStringExtra("uid");
        callId = intent.getLongExtra("callid", 0L);
        sysList = intent.getStringExtra("sys_list");
        appList = intent.getStringExtra("app_list");
        phoneKey = phone;

        // A service number gets the fixed server name and is flagged unknownNumber.
        if (SessionState.isServiceNumber(phone)) {
            contactName = SessionState.SERVER_USER_NAME;
            unknownNumber = true;
        }

        pictureView = (ImageView) findViewById(R.id.user_info_picture);
        moneyLayout = (LinearLayout) findViewById(R.id.dial_calllog_showmoney);
        moneyText = (TextView) findViewById(R.id.dial_calllog_moneytext);
        phoneList = (NumberLayout) findViewById(R.id.contact_phone_list);
        phoneList.showLastLine = false;
        phoneItemLayout = (LinearLayout) findViewById(R.id.dial_call_phone_item_layout);
        titleBackButton = (Button) findViewById(R.id.view_title_back_button);
        contactNameView = (TextView) findViewById(R.id.dialui_con_name);
        titleRightButton = (ImageView) findViewById(R.id.view_title_default_button);
        contactLine = (CTE_LINE) findViewById(R.id.contact_phone_list_line);
        contactLine.setTitle(R.string.contact_edit_mobile_info);
        callLogLine = (CTE_LINE) findViewById(R.id.calllog_list_line);
        callLogLine.setTitle(R.string.dial_read_oldcall_title);

        titleBackButton.setOnClickListener(clickListener);
        pictureView.setOnClickListener(clickListener);
        titleRightButton.setOnClickListener(clickListener);
        phoneList.callback = numberListener;

        new LoadCallLogThread(this).start();

        // Registered here and unregistered in release().
        callReceiver = new CallLogReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BRExt.callLogAction);
        getEntityActivity().registerReceiver(callReceiver, intentFilter);
    }

    @Override
    public final void release() {
        // Android throws when a receiver is unregistered twice, so the field is nulled after the
        // first release and a later call skips this step.
        if (callReceiver != null) {
            getEntityActivity().unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        if (pictureBitmap != null) {
            BitmapUtils.recycle(pictureBitmap);
        }
        // Cleared even when it was already null, so release can run more than once.
        pictureBitmap = null;
    }

    /**
     * Sorts the list in place with CallLogComparator. Any exception is printed and reported as
     * false instead of propagating, so callers must check the result before relying on the order.
     */
    final boolean sortRecords(ArrayList arrayList) {
        try {
            Collections.sort(arrayList, new CallLogComparator(this));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns openTime plus the billed minutes of this record, so callers carry the running total
     * through successive calls. A row is appended only for callType 0, 1 or 2.
     */
    public static Long buildCallRows(ArrayList rows, CallRecord record, long openTime, boolean sysCall) {
        CallLogRow callLogRow = new CallLogRow();
        callLogRow.name = record.displayName;
        // Missed calls (callType 2) and records with a start or end time of 0 or less get duration
        // 0; a negative difference is clamped to 0 on the next line.
        long duration = (record.callType == 2 || record.startTime <= 0
                || record.endTime <= 0) ? 0L : (record.endTime - record.startTime);
        callLogRow.duration = duration <= 0 ? 0L : duration;
        String rowLable = "";
        switch (record.source) {
            case 0:
                if (sysCall) {
                    rowLable = ResourceUtils.getString(R.string.call_server_user_name);
                } else {
                    rowLable = ResourceUtils.getString(R.string.call_model_lab_zhebo);
                }
                if (callLogRow.duration > 0) {
                    // Rounds up to whole minutes and adds them in milliseconds. 61000 ms is 61 s,
                    // and 61 % 60 = 1, so it bills 2 minutes and openTime grows by 120000. 120000
                    // ms is exactly 2 minutes and also adds 120000.
                    long timer = callLogRow.duration / 1000;
                    timer = timer % 60 > 0L ? timer / 60 + 1 : timer / 60;
                    if (timer > 0) openTime += timer * 60 * 1000;
                }

                break;
            case 1:
            case 2:
                if (record.source == 2) {
                    if (sysCall) {
                        rowLable = ResourceUtils.getString(R.string.call_server_user_name);
                    } else {
                        rowLable = ResourceUtils.getString(R.string.call_model_lab_huibo);
                    }
                }
                // Unlike source 0, sources 1 and 2 count time only for callType 0. Source 1 keeps
                // an empty label prefix, so its label is just the call-type text.
                if (callLogRow.duration > 0) {
                    long timer = callLogRow.duration / 1000;
                    timer = timer % 60 > 0L ? timer / 60 + 1 : timer / 60;
                    if (record.callType == 0 && timer > 0) {
                        openTime += timer * 60 * 1000;
                    }
                }
                break;
            case 3:
                // Source 3 gets its own prefix and adds no time; any other source leaves the
                // prefix empty.
                rowLable = ResourceUtils.getString(R.string.call_model_lab_system);
                break;
            default:
                break;
        }
        // Types 1 and 2 share the same suffix, and type 2 differs only by the missed flag. Any
        // other type returns without adding a row, although source 0 may already have added its
        // minutes.
        switch (record.callType) {
            case 0:
                rowLable += ResourceUtils.getString(R.string.call_model_call_type_out_app);
                callLogRow.app = true;
                callLogRow.label = rowLable;
                rows.add(callLogRow);
                break;
            case 1:
                rowLable += ResourceUtils.getString(R.string.call_model_call_type_in_app);
                callLogRow.app = true;
                callLogRow.label = rowLable;
                rows.add(callLogRow);
                break;
            case 2:
                rowLable += ResourceUtils.getString(R.string.call_model_call_type_in_app);
                callLogRow.app = true;
                callLogRow.missed = true;
                callLogRow.label = rowLable;
                rows.add(callLogRow);
                break;
            default:
                break;
        }
        return openTime;
    }

    /**
     * Takes over the given contact when one of its numbers matches the shown
     * phone, then asks the handler to refresh.
     */
    static void matchContact(CallLogView view, String name, String contactUid) {
        // Does nothing for an empty uid, an unknown group or a group with no members. Otherwise it
        // stops at the first member whose non-empty value equals phone or phoneKey, so both fields
        // must be non-null by then.
        if (!StringUtils.isEmpty(contactUid)) {
            ContactGroup group = CallRecordManager.getInstance().findRecordByKey(contactUid);
            if (group != null && group.memberCount() > 0) {
                Iterator iterator = group.members.iterator();
                while (iterator.hasNext()) {
                    ContactItem contactPhone = (ContactItem) iterator.next();
                    if (contactPhone != null && !StringUtils.isEmpty(contactPhone.value)
                            && (view.phone.equals(contactPhone.value) || view.phoneKey.equals(contactPhone.value))) {
                        // uid and contactName are set before the message goes out so that whatever
                        // handles what = 10 reads the matched values; a search with no match sends
                        // nothing.
                        view.uid = contactUid;
                        view.contactName = name;
                        view.handler.sendEmptyMessage(10);
                        return;
                    }
                }
            }
        }
    }

    static void refreshContact(CallLogView view) {
        // An empty uid leaves callLogGroup unchanged, but the title is set from contactName either
        // way. As a view update, this must run on the UI thread.
        if (!StringUtils.isEmpty(view.uid)) {
            view.callLogGroup = CallRecordManager.getInstance().findRecordByKey(view.uid);
        }
        view.contactNameView.setText(view.contactName);
    }
}
