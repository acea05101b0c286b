/*
 * A Handler that writes into the owner CallLogView's fields. Message 10 refreshes the matched
 * contact's name and photo. Message 1 carries an Object[] from LoadCallLogThread with the row list
 * and the total duration in milliseconds; it fills the numbers, the call rows and the billing
 * line, then marks the view ready.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.ArrayList;

/**
 * UI side of the call log detail: 10 refreshes the matched contact (name and photo), 1 shows the
 * numbers, the call rows and the billed minutes that LoadCallLogThread loaded.
 */
final class CallLogHandler extends Handler {
    final CallLogView owner;

    CallLogHandler(CallLogView view) {
        owner = view;
    }

    @Override
    public final void handleMessage(Message message) {
        CallLogView view = owner;
        // A null contactNameView means the view is not set up, so every message that arrives then
        // is dropped.
        if (view.contactNameView == null) {
            return;
        }
        if (message.what == 10) {
            CallLogView.refreshContact(view);
            ContactsProvider provider = ProviderFactory.getProvider();
            // The photo is fetched only while pictureBitmap is null, so after the first success it
            // is not loaded again.
            if (view.callLogGroup != null && view.pictureBitmap == null && provider != null) {
                Bitmap photo = provider.getPhoto(view.callLogGroup.id);
                if (photo != null) {
                    view.pictureBitmap = photo;
                    view.pictureView.setImageBitmap(photo);
                }
            }
        } else if (message.what == 1) {
            // result[0] is a list of CallLogRow and result[1] a Long in ms; for example, 150000 ms
            // gives 2 minutes, because integer division truncates.
            Object[] result = (Object[]) message.obj;
            ArrayList rows = (ArrayList) result[0];
            long minutes = (Long) result[1] / 60000L;
            view.contactNameView.setText(StringUtils.isEmpty(view.contactName) ? view.phone : view.contactName);
            // Without a contact group, the number list falls back to one entry holding the shown
            // phone, or an empty string when that is null.
            ArrayList numbers = view.callLogGroup != null ? view.callLogGroup.members : null;
            if (numbers == null) {
                numbers = new ArrayList();
                numbers.add(new ContactItem(view.phone == null ? "" : view.phone));
            }
            view.phoneList.setNumbers(numbers, view.phone);
            // Old rows are removed first, so a repeated message does not add duplicates.
            view.phoneItemLayout.removeAllViews();
            for (int i = 0; i < rows.size(); i++) {
                CallLogRow row = (CallLogRow) rows.get(i);
                TextView text = new TextView(view.getContext());
                text.setPadding(24, 16, 24, 16);
                // The row duration in ms is divided down to seconds for formatDuration; rows with
                // zero duration show only their label.
                text.setText(row.duration > 0 ? row.label + "  " + TimeUtil.formatDuration(row.duration / 1000L) : row.label);
                text.setTextColor(ResourceUtils.getColor(row.missed ? R.color.calllog_missed : R.color.app_default_text_color));
                view.phoneItemLayout.addView(text);
            }
            LoginInfo info = LoginApi.getLoginInfo(null, true);
            // The billing line shows only for at least one whole minute, and only when there is no
            // login info or that info allows money to be shown.
            if (minutes > 0 && (info == null || info.m_showMoney)) {
                view.moneyText.setText(ResourceUtils.getFormattedString(R.string.calllog_billed, minutes));
                view.moneyLayout.setVisibility(View.VISIBLE);
            } else {
                view.moneyLayout.setVisibility(View.GONE);
            }
            // ready is set last, after every field has been filled.
            view.ready = true;
        }
    }
}
