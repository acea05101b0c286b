package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tordano.packet.R;

import java.util.List;

/**
 * Pop up notification menu dialog.
 * 
 */
public final class GridMenuDialog extends AlertDialog {

	private List items;
	public Boolean showing = false;
	LinearLayout contentView;
	private GridView gridView;
	GridMenuAdapter adapter;
	Context context;
	int columnCount = 0;

	public GridMenuDialog(Activity activity) {
		this((Context) activity);

	}

	/**
	 * The window is anchored to the bottom edge and spans the full width.
	 */
	private GridMenuDialog(Context context) {
		super(context, R.style.system_menu_style);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.gravity = Gravity.BOTTOM | Gravity.CENTER;
		p.width = ViewGroup.LayoutParams.FILL_PARENT;

		dialogWindow.setAttributes(p);

		this.context = context;

		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.widgetview_system_menu, null);
		contentView.setOnClickListener(new GridMenuDismissListener(this));

		gridView = (GridView) contentView
				.findViewById(R.id.widgetview_system_menu_list);
	}

	private void updateGridLayout() {
		if (adapter == null) {
			return;
		}
		// Columns are the screen width divided by 75 scaled px. For example, 480 / 75 gives 6 at
		// scale 1.
		columnCount = DisplayUtil.screenWidth
				/ DisplayUtil.scalePx(75);

		int itemCount = adapter.getCount();

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();

		if (itemCount >= columnCount) {
			gridView.setNumColumns(columnCount);
			lp.width = DisplayUtil.getScreenSize().width;
			// Adding 0.9 before truncating rounds up fractions of 0.1 or more. For example, 7
			// items in 6 columns gives 1.17 + 0.9, which makes 2 rows of 70 px each.
			int row = (int) ((float) itemCount / columnCount + 0.9);
			if (row <= 1) {
				row = 1;
			}

			lp.height = row * DisplayUtil.scalePx(70);
		} else {
			// Fewer items than columns: a single row sized to its content.
			gridView.setNumColumns(itemCount);

			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = DisplayUtil.scalePx(70);
		}

		gridView.setLayoutParams(lp);

	}

	/**
	 * Hides the menu if `visible` is true and it is showing; otherwise shows
	 * it.
	 */
	public final void toggleVisible(Boolean visible) {

		// Only the menu key passes true, so it toggles the menu. show() passes false and always
		// shows.
		if (visible && showing) {
			hide();
		} else {
			updateGridLayout();
			try {
				super.show();
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
			showing = true;
		}
	}

	/**
	 * Set notification entries to contain after next show.
	 * 
	 * @param list
	 *            new entries.
	 */
	public final void setItems(List list) {
		// When another non-null list is given, the previous list object is emptied; the stored list
		// given again is kept.
		if (list != null && items != null && items != list) {
			items.clear();
		}
		items = list;
		// Before onCreate there is no adapter; onCreate attaches the stored items.
		if (adapter != null) {
			adapter.items = items;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A cancel (item click, outside touch, back) also ends the showing state, so the next menu
	 * key opens the menu again.
	 */
	@Override
	public final void cancel() {
		showing = false;
		super.cancel();
	}

	@Override
	public final void hide() {
		showing = false;
		super.hide();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		adapter = (new GridMenuAdapter(this, context));
		adapter.items = items;
		gridView.setAdapter(adapter);
		gridView.setVerticalFadingEdgeEnabled(true);

		gridView.setOnItemClickListener(new GridMenuItemClickListener(this));

		// Set the main content view.
		setContentView(contentView, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// A tap outside the menu, or on its background (GridMenuDismissListener), cancels it.
		setCanceledOnTouchOutside(true);
		updateGridLayout();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.toggleVisible(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Popup menu.
	 */
	@Override
	public final void show() {
		this.toggleVisible(false);
	}

}
