/*
 * Holds a settings row's child views and state as public fields for outside code to fill. The
 * constructor creates one SettingItemClickListener bound to this row and stores it in
 * clickListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Settings row. A click reports the row's stateIndex as the event code.
 */
public final class SettingItemView extends LinearLayout {
	
	public TextView titleText;
	public TextView subtitleText;
	public ImageView leftIcon;
	public ImageView rightIcon;
	public ImageView arrowIcon;
	public boolean isSelected;
	public boolean isChecked;
	public boolean isEnabled;
	/**
	 * Sent as the event code on click, so changing it changes what the listener receives.
	 */
	public int stateIndex;
	/**
	 * Unlike the other flags this is a boxed Boolean, so compare it by value.
	 */
	public Boolean isExpanded = false;
	public View contentView = null;
	public TableRow row = null;
	/**
	 * May stay null, in which case clicks are ignored.
	 */
	public EventCallback listener = null;
	public ColorStateList normalColors = null;
	public ColorStateList pressedColors = null;
	public View.OnClickListener clickListener;
	public Context context;
	
	public SettingItemView(Context context) {
		super(context);
		
		isSelected = false;
		isChecked = false;
		isEnabled = true;
		stateIndex = 0;
		clickListener = new SettingItemClickListener(this);
		this.context = context;
	}
}
