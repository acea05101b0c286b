/*
 * Fills a table with one NumberItemView row for each non-null phone number entry. For each row it
 * inflates the content, wires the click handlers and fills in the number, area and type texts.
 * setNumbers replaces all previous rows on each call and reads callback, iconRes and showLastLine
 * at that moment, so they must be set beforehand. The row whose number matches the given default
 * is highlighted, and its item is kept in selectedItem.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.ArrayList;

import unnamed.ContactItem;
import unnamed.EventCallback;
import unnamed.NumberInfo;
import unnamed.NumberItemView;
import unnamed.PhoneNumberUtils;
import unnamed.ResourceUtils;
import unnamed.SessionState;
import unnamed.StringUtils;

public class NumberLayout extends TableLayout 
{
	public Context context ;
	public EventCallback callback = null;
	/**
	 * Holds the last highlighted item; when several numbers match, the later one wins.
	 */
	private ContactItem selectedItem= null;
	
	/**
	 * Drawable resource for each row's right icon; 0 leaves the icon from the layout unchanged.
	 */
	public int iconRes = 0;
	/**
	 * When false, the last row's bottom line is hidden.
	 */
	public boolean showLastLine = true;
	public NumberLayout(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	public NumberLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}

	/**
	 * numbers is expected to hold ContactItem entries; a null list only clears the table.
	 */
	public final void setNumbers(ArrayList numbers,String defaultTypeNum) 
	{
		//Clean all view
		removeAllViews();
		
		ArrayList items = new ArrayList<ContactItem>();
		ArrayList copyItems = new ArrayList<ContactItem>();
		
		if(numbers != null)
		{
			// Null entries are dropped, so the indexes below refer to the filtered list: for [a,
			// null, b], b is index 1 and is the last row.
			for(int i=0;i<numbers.size();i++)
			{
				if(numbers.get(i)!=null)
				{
					copyItems.add(numbers.get(i));
				}
			}
			items.addAll(copyItems);
			copyItems.clear();
			
			for(int i=0;i<items.size();i++)
			{
				ContactItem item = (ContactItem) items.get(i);
				NumberItemView numberItemView = new NumberItemView(this, context);
				// iconRes and showLastLine are copied into each row here, so changing them later
				// affects only the next setNumbers call.
				numberItemView.index = iconRes;
				numberItemView.showDivider = showLastLine;
				// Highlight the number matching the default one
				if(defaultTypeNum != null)
				{
					// A longer default number matches when it ends with the item number; for
					// example, "0012345" matches "12345". Otherwise the two must be equal, so a
					// shorter default never matches. item.value must be non-null here.
					if(defaultTypeNum.length() > item.value.length())
					{
						if(defaultTypeNum.endsWith(item.value))
						{
							numberItemView.isHighlighted = true;
						}
					}
					else if(defaultTypeNum.equals(item.value))
					{
						numberItemView.isHighlighted = true;
					}
				}
				else
				{
					numberItemView.isHighlighted = false;
				}
				if(numberItemView.isHighlighted)
				{
					selectedItem = item;
				}
				numberItemView.listener = callback;
				// The first row is checked and only the last row is expanded; with a single
				// number, both apply to the same row.
				numberItemView.isChecked = i == 0;
				numberItemView.isExpanded = (i == items.size()-1 ? true : false);
				if(item != null)
				{
					numberItemView.number = item.value;
				}
				// Inflates the row content into the item view, attached to it, only when no
				// content view has been set yet.
				if(numberItemView.contentView == null)
	    		{
	    			LayoutInflater inflater = (LayoutInflater)numberItemView.context.
	    					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        		numberItemView.contentView = inflater.inflate(R.layout.widgetview_list_number_child, 
	        				numberItemView,true);
	        		numberItemView.topLine = (TableRow)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_top_line);
	        		numberItemView.numberText = (TextView)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_phone_text);
	        		numberItemView.titleText = (TextView)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_phone_number);
	        		numberItemView.areaText = (TextView)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_phone_number_area);
	        		numberItemView.rightIcon = (ImageView)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_phone_tip);
	        		numberItemView.rightLayout = (RelativeLayout)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_rightlayout);
	        		numberItemView.leftLayout = (LinearLayout)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_leftlayout);
	        		numberItemView.bottomLine = (ImageView)numberItemView.contentView.findViewById(
	        				R.id.widgetview_list_number_child_buttom_line);
	        		
	        		//set event for the all layout
	        		numberItemView.leftLayout.setOnClickListener(numberItemView.clickListener);
	        		numberItemView.leftLayout.setOnLongClickListener(numberItemView.longClickListener);
	        		//set event for the all layout
	        		numberItemView.rightLayout.setOnClickListener(numberItemView.clickListener);
	        		numberItemView.rightLayout.setOnLongClickListener(numberItemView.longClickListener);
	        	}//End Create this view
				if(numberItemView.titleText != null)
				{
					if(numberItemView.isHighlighted)
					{
						numberItemView.titleText.setTextColor(ResourceUtils.getColor(R.color.number_list_main));
					}
					else
					{
						numberItemView.titleText.setTextColor(ResourceUtils.getColor(R.color.number_list_default));
					}
				}
				// An empty number blanks the title and hides the whole row content, but the row
				// itself is still added.
				if(item != null && !StringUtils.isEmpty(item.value))
				{
					numberItemView.titleText.setText(item.value);
				}
				else
				{
					numberItemView.titleText.setText("");
					numberItemView.contentView.setVisibility(View.GONE);
				}
				// Hide the bottom line of the last item unless requested
				if(numberItemView.isExpanded && !numberItemView.showDivider)
				{
					// Only the last row can lose its bottom line; the line stays visible on all
					// others.
					numberItemView.bottomLine.setVisibility(View.GONE);
				}
				
                // Service numbers get fixed area and type strings without parsing; all other
                // numbers go through PhoneNumberUtils.parseNumber.
                if(SessionState.isServiceNumber(numberItemView.number))
                {
                	numberItemView.setArea(ResourceUtils.getString(R.string.call_server_user_num));
                	numberItemView.numberText.setText(R.string.numberlist_phone_default);
                }
                else
                {
                	NumberInfo info = PhoneNumberUtils.parseNumber(numberItemView.number);
                	// A normalized value of "-1" means no area data, and the numberlist_phone_no
                	// string is shown instead; otherwise country, area and carrier are joined with
                	// no separator.
                	if(!info.normalized.equals("-1"))
                	{
                		numberItemView.setArea(info.country + info.area + info.carrier);
                	}
                	else//No Area code for show
                	{
                		numberItemView.setArea(ResourceUtils.getString(R.string.numberlist_phone_no));
                	}
                	// Default numbers show the TYPE_PHONE_DEFAULT label in place of the item's own
                	// getValue(false) text.
                	if(info.isDefault)
                	{
                		numberItemView.numberText.setText(R.string.TYPE_PHONE_DEFAULT);
                	}
                	else
                	{
                		numberItemView.numberText.setText(item.getValue(false));
                	}
                }
				if(numberItemView.index > 0)
		        {
		        	numberItemView.rightIcon.setImageResource(numberItemView.index);
		        }
				// Rows are appended in list order, so the table order matches the filtered input.
				addView(numberItemView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
			}//Add the views for items' number
			items.clear();
		}
	}
}
