/*
 * Holds the views and state of one phone-number row and creates its click and long-click
 * listeners, which report taps on its left and right halves to listener with number.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evsafen.voip.widget.layout.NumberLayout;

public final class NumberItemView extends LinearLayout {
	
	public TextView numberText;
	public TextView titleText;
	public TextView areaText;
	public ImageView bottomLine;
	public ImageView rightIcon;
	public boolean isChecked = false;
	public boolean isExpanded = false;
	public boolean isHighlighted = false;
	/**
	 * Sent with every event, and null until set.
	 */
	public String number = null;
	public LinearLayout leftLayout = null;
	public RelativeLayout rightLayout = null;
	public View contentView = null;
	public TableRow topLine = null;
	public int index = 0;
	public EventCallback listener = null;
	public boolean showDivider = true;
	public View.OnLongClickListener longClickListener;
	public View.OnClickListener clickListener;
	final NumberLayout owner;
	public Context context;
	
	public NumberItemView(NumberLayout numberLayout, Context context) {
		super(context);
		
		longClickListener = new NumberLongClickListener(this);
		clickListener = new NumberClickListener(this);
		owner = numberLayout;
		this.context = context;
	}
	
	/**
	 * areaText is not assigned in this class, so it must be set first; the area is wrapped in
	 * parentheses, so "north" shows as "(north)".
	 */
	public final void setArea(String area) {
		this.areaText.setText("(" + area + ")");
	}
}
