/*
 * Builds a vertical list of pay-type rows from PayAccount items, each with a name and an icon
 * chosen by its type code. Types 4 to 7 also get a hidden child panel with number and password
 * inputs, length hints and filters, a live count label and a submit button; tapping the header
 * toggles that panel. Rows of other types report their index through PayTypeClickListener.
 * setPayTypes replaces the rows and the items list together, so getItem positions match row order,
 * and moneyTip must be set before that call to appear.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.ArrayList;

import unnamed.DisplayUtil;
import unnamed.ErrorLogger;
import unnamed.EventCallback;
import unnamed.InputField;
import unnamed.PayAccount;
import unnamed.PayTypeClickListener;
import unnamed.PayTypeGroupToggleListener;
import unnamed.PayTypeInputWatcher;
import unnamed.PayTypeSubmitListener;
import unnamed.ResourceUtils;
import unnamed.ShareInfo;
import unnamed.StringUtils;

public class PayTypeSelectList extends LinearLayout 
{
	public Context context ;
	public EventCallback listener = null;
	public boolean expanded = false;
	/**
	 * Set by setPayTypes; positions in it match the rows that were added.
	 */
	ArrayList items = null;
	public String moneyTip = null;
	/**
	 * Pay type read from the app_info preference paymark; the row of that type shows the new flag.
	 */
	int payMark = -1;
	/**
	 * Created on first use and kept for later rebuilds.
	 */
	LayoutInflater inflater = null;
	
	public PayTypeSelectList(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	public PayTypeSelectList(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}
	
	//Setup the input form
	private void setupInput(int i,EditText input,TextView stateText,ImageButton actionBtn,boolean isPwd)
	{
		// Needs a valid position: getItem returns null when out of range, and setTypeLabel would
		// then fail.
		PayAccount item = getItem(i);
        // The label is filled from the item's stored number or password before any typing.
        setTypeLabel(stateText, item, isPwd);
		if(!isPwd)
		{
			input.setHint(ResourceUtils.getFormattedString(
					R.string.pay_select_money_card_num_input,
					new Object[]{Integer.valueOf(item.getNumberLength(false))}));
		}
		else
		{
			input.setHint(ResourceUtils.getFormattedString(
					R.string.pay_select_money_card_pwd_input,
					new Object[]{Integer.valueOf(item.getPasswordLength(false))}));
		}
		
		// Each field gets its own watcher, holding the row position, whether it is the password
		// field, a type of 4 and the label view.
		InputField inputField = new PayTypeInputWatcher(this, input, actionBtn);
		inputField.position = i;
		inputField.isPassword = isPwd;
		inputField.type = 4;
		inputField.tipView = stateText;
		input.addTextChangedListener(inputField);
		// Hints show getNumberLength(false) or getPasswordLength(false), while the maximum input
		// length comes from the true variant of the same getter.
		if(isPwd)
		{
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					item.getPasswordLength(true))});
		}
		else
		{
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					item.getNumberLength(true))});
		}
	}
	
	// Shows the card type label with the entered length against the required length
	public static void setTypeLabel(TextView stateText, PayAccount item, boolean isPwd)
	{
		StringBuilder builder = new StringBuilder();
		//Get the text number or pwd
		String prefix = "";
		// Only types 4 to 7 have a prefix; any other type leaves it empty, so the label starts
		// with "(".
		switch(item.type) 
		{
		    case 6: 
		    {
		    	prefix = isPwd ? ResourceUtils.getString(R.string.pay_type_tel_pin)
		    			: ResourceUtils.getString(R.string.pay_type_tel_num);
		    	break;
		    }
		    case 5: 
		    {
		    	prefix = isPwd ? ResourceUtils.getString(R.string.pay_type_liantong_pin)
		    			: ResourceUtils.getString(R.string.pay_type_liantong_num);
		    	break;
		    }
		    case 4: 
		    {
		    	prefix = isPwd ? ResourceUtils.getString(R.string.pay_type_shengzhouxing_pin)
		    			: ResourceUtils.getString(R.string.pay_type_shengzhouxing_num);
		    	break;
		    }
		    case 7: 
		    {
		    	prefix = isPwd ? ResourceUtils.getString(R.string.pay_type_uhuacall_pin)
		    			: ResourceUtils.getString(R.string.pay_type_uhuacall_num);
		    	break;
		    }
		}
		prefix = builder.append(prefix).append("(").toString();
		//Calculate the state
		String serialAccount = "";
		// item.password or item.number must be non-null; dashes are removed before counting, so
		// "1234-5678" counts as 8.
		serialAccount = isPwd ? item.password : item.number; 
		serialAccount = serialAccount.replace("-", "");
		String  suffix = "";
		suffix = suffix + serialAccount.length();
		suffix = suffix + "/";
		suffix = suffix + (isPwd ? item.getPasswordLength(false) : item.getNumberLength(false)) + ")";
		String num = prefix + suffix;
		SpannableString span = new SpannableString(num);
		try
		{
			ForegroundColorSpan letterSpan = new ForegroundColorSpan(Color.RED);
			// The red span starts after "(" and ends four characters before the end of the suffix:
			// for "8/16)" it covers just "8", while for "8/6)" it covers nothing.
			span.setSpan(letterSpan, prefix.length(), prefix.length()
					+ suffix.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e)
		{
			// A failed setSpan is only logged; the text is still set below, without colour.
			ErrorLogger.logError(e);
		}
		
		stateText.setText(span);
	}
	
	private int getItemCount()
	{
		// A null list counts as empty, so setPayTypes(null) only clears the rows.
		return items != null ? items.size() : 0;
	}
	
	public final PayAccount getItem(int position)
	{
		return getItemCount() > 0 && position>=0 && position<items.size()
				? (PayAccount)items.get(position) : null;
	}
	
	/**
	 * Collapse the child panels of all items
	 */
	public final void collapseAll()
	{
		// Assumes every child was inflated from the group layout, which holds because setPayTypes
		// adds only those; the child panel of every row is hidden, card rows or not.
		for(int i = 0;i<getChildCount();i++)
		{
			this.getChildAt(i).findViewById(R.id.widgetview_paymodel_item_child_laout)
			.setVisibility(View.GONE);
			((ImageView)this.getChildAt(i).findViewById(R.id.widgetview_paymodel_item_group_arrow_ico))
			.setImageResource(R.drawable.ui_button_arrow_bg);
		}
	}
	
	public final void shakeInput(EditText input)
	{
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.view_viber);
		// CycleInterpolator(5) repeats the view_viber motion five times within the animation's
		// duration.
		shake.setInterpolator(new CycleInterpolator(5));
		input.startAnimation(shake);
	}
	
	public final void setPayTypes(ArrayList items) 
	{
		// Read on every rebuild, so a changed preference takes effect on the next call.
		payMark = ShareInfo.getIntPref("app_info", "paymark", -1);//Access by mark
		
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		// Stored before the loop so that getItem, used by setupInput below, resolves the same
		// positions as the rows.
		this.items = items;
		String subject;
		for(int i=0;i<getItemCount();i++)
		{
			PayAccount payItem = (PayAccount)items.get(i);
			if(inflater == null)
			{
				inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			// Inflated without a parent; the row gets its layout params from addView.
			View convertView = inflater.inflate(R.layout.widgetview_paymodel_item_group,
					null,false);
			LinearLayout groupPanelView = (LinearLayout)convertView.findViewById(R.id.widgetview_paymodel_item_group_layout);
			TextView nameText = (TextView)groupPanelView.findViewById(R.id.widgetview_paymodel_item_group_text);
			//set the name for the pay type
			switch(payItem.type) 
			{
			    case 6:
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_tel);
			    	break;
			    }
			    case 5: 
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_liantong);
			    	break;
			    }
			    case 4: 
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_shenzhouxing);
			    	break;
			    }
			    case 7: 
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_uhuacall);
			    	break;
			    }
			    case 2: 
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_alipay);
			    	break;
			    }
			    case 8: 
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_weixin);
			    	break;
			    }
			    case 3:
			    {
			    	subject = ResourceUtils.getString(R.string.money_paytype_blandcom);
			    	break;
			    }
	            default: 
	            {
	            	subject = "";
	            	break;
	            }
			}
			nameText.setText(subject);
			
			ImageView serviceIcon = (ImageView)groupPanelView.findViewById(R.id.widgetview_paymodel_item_group_icon);
			int drawableId = 0;
			// Unknown types keep resource id 0, which sets no image.
			switch(payItem.type) 
			{
			    case 6:
			    {
			    	drawableId = R.drawable.money_paytype_ico_tel;
			    	break;
			    }
			    case 5: 
			    {
			    	drawableId = R.drawable.money_paytype_ico_liantong;
			    	break;
			    }
			    case 4: 
			    {
			    	drawableId = R.drawable.money_paytype_ico_shenzhouxing;
			    	break;
			    }
			    case 7: 
			    {
			    	drawableId = R.drawable.money_paytype_ico_uhuacall;
			    	break;
			    }
			    case 2: 
			    {
			    	drawableId = R.drawable.money_paytype_ico_alipay;
			    	break;
			    }
			    case 8: 
			    {
			    	drawableId = R.drawable.money_paytype_ico_weixin;
			    	break;
			    }
			    case 3:
			    {
			    	drawableId = R.drawable.money_paytype_ico_blandcom;
			    	break;
			    }
	            default: 
	            {
	            	break;
	            }
			}
			serviceIcon.setImageResource(drawableId);
			
			if(payMark == payItem.type)//Access by mark
			{
				groupPanelView.findViewById(R.id.widgetview_paymodel_item_group_new_flag).setVisibility(VISIBLE);//new tip
			}
			
			addView(convertView,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			
			// Card pay types get a child panel with number and password inputs
			boolean isEntry = (payItem.type == 4)
					|| (payItem.type == 5) || (payItem.type == 6)
					|| (payItem.type == 7);
			
			if (isEntry)
			{
				LinearLayout panel = (LinearLayout)convertView.findViewById(R.id.widgetview_paymodel_item_child_laout);
				if(inflater == null)
				{
					inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				//Load layout
				View switchView = inflater.inflate(R.layout.widgetview_paymodel_item_child,
						null, false);
				//setup the user inputs
		        ImageButton numClearButton = (ImageButton) switchView
		                .findViewById(R.id.widgetview_paymodel_item_num_input_chooseimg);
		        ImageButton pwdClearButton = (ImageButton) switchView
		                .findViewById(R.id.widgetview_paymodel_item_pwd_input_chooseimg);
		        TextView numTip = (TextView) switchView.findViewById(R.id.widgetview_paymodel_item_num_tip);
		        TextView pwdTip = (TextView) switchView.findViewById(R.id.widgetview_paymodel_item_pwd_tip);
		        TextView tipText = (TextView) switchView.findViewById(R.id.widgetview_paymodel_item_money_tip);
		        // Types 4, 5 and 6 show the money tip line, while type 7 leaves it at its layout
		        // default; an empty moneyTip keeps the layout's own text but still shows the view.
		        if(payItem.type == 4
		        		|| payItem.type == 5 || payItem.type == 6)
				{
					if(!StringUtils.isEmpty(this.moneyTip))
					{
						tipText.setText(moneyTip);
					}
					tipText.setVisibility(View.VISIBLE);
				}
		        
		        EditText numberEdt = (EditText) switchView.findViewById(R.id.widgetview_paymodel_item_num_inpu);
		        EditText passwdEdt = (EditText) switchView
		                .findViewById(R.id.widgetview_paymodel_item_pwd_input);
		        Button sendBtn = (Button) switchView.findViewById(R.id.widgetview_paymodel_item_submit);
		        // Number field first, then password, both bound to position i.
		        setupInput(i, numberEdt, numTip, numClearButton, false);
		        setupInput(i, passwdEdt, pwdTip, pwdClearButton, true);
		        // Add the send button event
		        PayTypeSubmitListener lsn = new PayTypeSubmitListener(this, numberEdt, passwdEdt);
		        numClearButton.setOnClickListener(lsn);
		        pwdClearButton.setOnClickListener(lsn);
		        // The submit button's tag is the row index i.
		        sendBtn.setTag(i);
		        sendBtn.setOnClickListener(lsn);
		        if(switchView != null)
		        {
		        	// Added into the group's child panel with the DisplayUtil.itemViewLayout
		        	// params.
		        	panel.addView(switchView,DisplayUtil.itemViewLayout);
		        }
		        
		        // The group header toggles its child panel
		        groupPanelView.setTag(panel);
		        // The header's tag is its panel for toggled rows but the Integer index for other
		        // rows, so each listener reads a different tag type.
		        groupPanelView.setOnClickListener(new PayTypeGroupToggleListener(this));
			}
			else
			{
				groupPanelView.setTag(i);
			    groupPanelView.setOnClickListener(new PayTypeClickListener(this));
			}
		    
		}
	}
}
