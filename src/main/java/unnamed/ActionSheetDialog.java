/*
 * Builds a bottom sheet whose rows are regenerated from a list of ContactOption objects.
 * setOptions stores the list, and refresh clears listView and adds a row for each non-null option
 * plus the optional extra row. Every row's tap goes through onRowClick. A row is either centred
 * text with an optional smaller tip line, or the option's own view moved into the sheet.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of options (ContactOption) at the bottom of the screen. Picking a row reports its id to
 * the callback; a selectable row then closes the sheet. A row with a custom view (BaseLinearLayout)
 * passes the tap to the view's setupViews(), and the view's refreshData() runs when the sheet
 * is dismissed.
 */
public class ActionSheetDialog extends BaseDialog {

	final LinearLayout contentView;
	final TextView titleView;
	final LinearLayout listView;
	List options = new ArrayList();
	ActionSheetCallback callback = null;
	/** Extra row shown after the options while extraItemEnabled is true. */
	public ContactOption extraItem = null;
	public boolean extraItemEnabled = false;
	/** True when a row holds a status switch whose view must be released on dismiss. */
	public boolean hasStatusSwitch = false;

	public ActionSheetDialog(Context context) {
		super(context);
		// Tapping outside cancels the sheet; Android's Dialog cancel goes through dismiss, so the
		// refreshData pass there runs then too.
		setCanceledOnTouchOutside(true);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(context.getResources().getColor(R.color.action_sheet_bg));
		titleView = new TextView(context);
		titleView.setTextColor(context.getResources().getColor(R.color.action_sheet_title));
		titleView.setTextSize(15);
		titleView.setGravity(Gravity.CENTER);
		int pad = DisplayUtil.scalePx(12);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setVisibility(View.GONE);
		contentView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView = new LinearLayout(context);
		listView.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
		// Runs only after the content view is set, putting the window across the bottom at full
		// width.
		relayout();
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * @param refreshNow
	 *            true rebuilds the rows at once.
	 */
	public final void setOptions(List options, boolean refreshNow) {
		// Null becomes an empty list. The list is kept, not copied, so later changes to it show at
		// the next refresh.
		this.options = (options == null ? new ArrayList() : options);
		if (refreshNow)
			refresh();
	}

	public final void setCallback(ActionSheetCallback callback) {
		this.callback = callback;
	}

	/** The option or extra row with this id, or null. */
	public final ContactOption findItem(int id) {
		// Options are searched before the extra row, so an option sharing the extra row's id is
		// the one returned.
		for (Object o : options) {
			if (o != null && ((ContactOption) o).id == id)
				return (ContactOption) o;
		}
		if (extraItemEnabled && extraItem != null && extraItem.id == id)
			return extraItem;
		return null;
	}

	/** Lays the window out across the bottom of the screen. */
	public final void relayout() {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		setWindowAttributes(lp);
	}

	/** Rebuilds the rows from the options and the extra row. */
	public final void refresh() {
		// Clearing first means repeated refreshes never duplicate rows.
		listView.removeAllViews();
		for (Object o : options) {
			if (o != null)
				addRow((ContactOption) o);
		}
		if (extraItemEnabled && extraItem != null)
			addRow(extraItem);
	}

	private void addRow(final ContactOption option) {
		Context context = getContext();
		View row;
		if (option.hasCustomView && option.customView != null) {
			row = option.customView;
			// A view can have only one parent, so a custom view still held by an earlier sheet or
			// layout is taken out first.
			if (row.getParent() instanceof ViewGroup)
				((ViewGroup) row.getParent()).removeView(row);
		} else {
			LinearLayout textRow = new LinearLayout(context);
			textRow.setOrientation(LinearLayout.VERTICAL);
			textRow.setGravity(Gravity.CENTER);
			TextView text = new TextView(context);
			text.setText(option.text);
			text.setTextSize(17);
			text.setTextColor(context.getResources().getColor(R.color.action_sheet_text));
			text.setGravity(Gravity.CENTER);
			textRow.addView(text, DisplayUtil.wrapParams);
			if (option.tip != null) {
				TextView tip = new TextView(context);
				tip.setText(option.tip);
				tip.setTextSize(13);
				tip.setTextColor(context.getResources().getColor(R.color.action_sheet_title));
				tip.setGravity(Gravity.CENTER);
				textRow.addView(tip, DisplayUtil.wrapParams);
			}
			row = textRow;
		}
		if (option.backgroundRes != 0)
			row.setBackgroundResource(option.backgroundRes);
		// Height and padding apply to custom views too, replacing whatever padding the view had.
		row.setMinimumHeight(DisplayUtil.scalePx(48));
		int pad = DisplayUtil.scalePx(8);
		row.setPadding(pad, pad, pad, pad);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRowClick(option);
			}
		});
		// A divider precedes every row except the list's first child.
		if (listView.getChildCount() > 0) {
			View divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(R.color.action_sheet_divider));
			listView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		listView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	final void onRowClick(ContactOption option) {
		// A custom BaseLinearLayout row handles the tap itself: the callback is not told and the
		// sheet stays open.
		if (option.hasCustomView && option.customView instanceof BaseLinearLayout) {
			((BaseLinearLayout) option.customView).setupViews();
			return;
		}
		if (callback != null)
			callback.onAction(option.id, this, null, null);
		// The callback runs before the sheet closes, so it can still use the dialog; unselectable
		// rows keep the sheet open.
		if (option.selectable)
			dismiss();
	}

	@Override
	public void dismiss() {
		// Only rows in options are refreshed; a custom view on the extra row is not.
		if (hasStatusSwitch) {
			for (Object o : options) {
				ContactOption option = (ContactOption) o;
				if (option != null && option.customView instanceof BaseLinearLayout)
					((BaseLinearLayout) option.customView).refreshData();
			}
		}
		super.dismiss();
	}
}
