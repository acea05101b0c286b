/*
 * A bottom bar of four tabs indexed 0 (call), 1 (contact), 2 (charge) and 3 (more). init must run
 * first: it inflates the layout, sets the bar height from the screen height, looks up every view
 * and attaches the tab click listeners. selectTab undoes the previous tab's highlight and
 * highlights the new one, tracking it in selectedTab. switchTab either restyles this bar or
 * forwards the switch to the main tab screen held in AppGlobals and then closes activities.
 * updateDialButton picks the call button image from selected and dialUp, and updateTabBadge hides
 * "new" dots and clears the stored tip.
 */
package com.evsafen.voip.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.MainTabUI;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.CallTabClickListener;
import unnamed.ChargeTabClickListener;
import unnamed.ContactTabClickListener;
import unnamed.DisplayUtil;
import unnamed.EventCallback;
import unnamed.LoginApi;
import unnamed.MoreTabClickListener;
import unnamed.NewTipPrefs;
import unnamed.TipKey;
import unnamed.UiStateManager;
import unnamed.LoginInfo;

public class MainBarMenu extends LinearLayout {
	private RelativeLayout callTab;
	private RelativeLayout contactTab;
	private RelativeLayout moreTab;
	private RelativeLayout chargeTab;
	private RelativeLayout callTabRoot;
	private RelativeLayout contactTabRoot;
	private RelativeLayout chargeTabRoot;
	private RelativeLayout moreTabRoot;
	private Button callButton;
	private Button contactButton;
	private Button chargeButton;
	private Button moreButton;
	private TextView callText;
	private TextView contactText;
	private TextView chargeText;
	private TextView moreText;
	private RelativeLayout chargeBadgeLayout;
	public ImageView callNewDot;
	public ImageView contactNewDot;
	public ImageView moreNewDot;
	public ImageView chargeNewDot;
	/**
	 * init resets this to null; switchTab finishes it only when it has been set.
	 */
	private Activity host = null;
	public EventCallback tabListener = null;
	/**
	 * Stays -1 until the first selectTab, and -1 matches no reset case.
	 */
	public int selectedTab = -1;
	/**
	 * When true, switchTab restyles this bar itself. When false, it starts MainTabUI or forwards
	 * to AppGlobals.mainTab.barMenu.
	 */
	public boolean selected = false;
	public EventCallback switchListener = null;
	public boolean moneyVisible = true;
	boolean dialUp = true;
	public Context context;

	public MainBarMenu(Context context) {
		super(context);
		this.context = context;
	}

	public MainBarMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void init(Context context) {
		this.host = null;
		this.context = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.widgetview_tabhost, this, true);
		// The cast requires the inflated root to sit in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.widgettview_tabbuttombar_layout_root)
				.getLayoutParams();
		int barHeight;
		// Heights up to 480 use 52, up to 800 use 55, below 1024 use 59, and otherwise 65, each
		// passed through scalePx. For example, 720 gives scalePx(55) and 1024 gives scalePx(65).
		if (DisplayUtil.screenHeight <= 480)
			barHeight = DisplayUtil.scalePx(52);
		else if (DisplayUtil.screenHeight <= 800)
			barHeight = DisplayUtil.scalePx(55);
		else if (DisplayUtil.screenHeight < 1024) {
			barHeight = DisplayUtil.scalePx(59);
		} else {
			barHeight = DisplayUtil.scalePx(65);
		}
		layoutParams.height = barHeight;
		this.callButton = ((Button) findViewById(R.id.widgettview_tabbuttombar_bottom_call));
		this.contactButton = ((Button) findViewById(R.id.widgettview_tabbuttombar_bottom_contact));
		this.chargeButton = ((Button) findViewById(R.id.widgettview_tabbuttombar_bottom_charge));
		this.moreButton = ((Button) findViewById(R.id.widgettview_tabbuttombar_bottom_more));
		this.callText = ((TextView) findViewById(R.id.widgettview_tabbuttombar_text_call));
		this.contactText = ((TextView) findViewById(R.id.widgettview_tabbuttombar_text_contact));
		this.chargeText = ((TextView) findViewById(R.id.widgettview_tabbuttombar_text_charge));
		this.moreText = ((TextView) findViewById(R.id.widgettview_tabbuttombar_text_more));
		this.callTab = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_call));
		this.contactTab = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_contact));
		this.chargeTab = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_charge));
		this.moreTab = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_more));
		this.callTabRoot = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_call_tab));
		this.contactTabRoot = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_contact_tab));
		this.chargeTabRoot = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_charge_tab));
		this.moreTabRoot = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_more_tab));
		// Uses the same id as chargeTab, so refreshMoneyVisibility shows or hides the whole charge
		// tab.
		this.chargeBadgeLayout = ((RelativeLayout) findViewById(R.id.widgettview_tabbuttombar_charge));
		this.callNewDot = ((ImageView) findViewById(R.id.widgettview_tabbuttombar_bottom_call_new));
		this.contactNewDot = ((ImageView) findViewById(R.id.widgettview_tabbuttombar_bottom_contact_new));
		this.chargeNewDot = ((ImageView) findViewById(R.id.widgettview_tabbuttombar_bottom_charge_new));
		this.moreNewDot = ((ImageView) findViewById(R.id.widgettview_tabbuttombar_bottom_more_new));
		this.callTab.setOnClickListener(new CallTabClickListener(this));
		this.contactTab.setOnClickListener(new ContactTabClickListener(this));
		this.chargeTab.setOnClickListener(new ChargeTabClickListener(this));
		this.moreTab.setOnClickListener(new MoreTabClickListener(this));
	}

	public final void refreshMoneyVisibility() {
		// When no login info is returned, the tab's visibility is left as it is and moneyVisible
		// is reset to true.
		LoginInfo config = LoginApi.getLoginInfo(null, true);
		if (config != null) {
			if (config.m_showMoney)
				this.chargeBadgeLayout.setVisibility(View.VISIBLE);
			else
				this.chargeBadgeLayout.setVisibility(View.GONE);
			this.moneyVisible = config.m_showMoney;
		} else {
			this.moneyVisible = true;
		}
	}

	public final void selectTab(int tabIndex) {
		boolean visible = true;
		// First restores the normal look of the tab recorded in selectedTab; for the call tab that
		// includes updateDialButton(true).
		switch (this.selectedTab) {
		case 0:
			this.callText.setText(R.string.tabhost_call);
			updateDialButton(true);
			AppUtils.setTextColorRes(this.callText,
					R.color.tabbar_text, this.context);
			this.callTab.setBackgroundResource(0);
			break;
		case 1:
			this.contactButton
					.setBackgroundResource(R.drawable.widgettview_tabbar_contact);
			AppUtils.setTextColorRes(this.contactText,
					R.color.tabbar_text, this.context);
			this.contactTab.setBackgroundResource(0);
			break;
		case 2:
			this.chargeButton
					.setBackgroundResource(R.drawable.widgettview_tabbar_money);
			AppUtils.setTextColorRes(this.chargeText,
					R.color.tabbar_text, this.context);
			this.chargeTab.setBackgroundResource(0);
			break;
		case 3:
			this.moreButton
					.setBackgroundResource(R.drawable.widgettview_tabbar_more);
			AppUtils.setTextColorRes(this.moreText,
					R.color.tabbar_text, this.context);
			this.moreTab.setBackgroundResource(0);
		}

		if (tabIndex == 0) {
			this.selectedTab = 0;
			this.callText.setText(R.string.tabhost_call);
			AppUtils.setTextColorRes(this.callText,
					R.color.tabbar_text_sel, this.context);
		} else if (tabIndex == 1) {
			this.selectedTab = 1;
			this.contactButton
					.setBackgroundResource(R.drawable.widgettview_tabbar_contact_sel);
			AppUtils.setTextColorRes(this.contactText,
					R.color.tabbar_text_sel, this.context);
		} else if (tabIndex == 2) {
			this.selectedTab = 2;
			this.chargeButton
					.setBackgroundResource(R.drawable.widgettview_tabbar_money_sel);
			AppUtils.setTextColorRes(this.chargeText,
					R.color.tabbar_text_sel, this.context);
		} else if (tabIndex == 3) {
			this.selectedTab = 3;
			this.moreButton
					.setBackgroundResource(R.drawable.widgettview_tabbar_more_sel);
			AppUtils.setTextColorRes(this.moreText,
					R.color.tabbar_text_sel, this.context);
		}
		// Ends with updateDialButton(false) for the call tab, so a selected bar shows the dial
		// up/down image there and the plain call image on other tabs.
		if (tabIndex == 0)
			visible = false;

		updateDialButton(visible);
	}

	public final boolean switchTab(int tabIndex) {
		// Returns false only when tabIndex is already selected on a selected bar. For example,
		// selectedTab 2, selected true and tabIndex 2 does nothing.
		if ((this.selectedTab != tabIndex) || (!this.selected)) {
			if (this.switchListener != null)
				this.switchListener.onEvent(Integer.valueOf(
						tabIndex), null);

			// The flag is copied before any listener or forwarding runs, and that copy decides
			// both branches below.
			boolean isSelected = this.selected;
			if (!isSelected)
				if (AppGlobals.mainTab == null) {
					Intent intent = new Intent();
					intent.setClass(AppGlobals.application, MainTabUI.class);
					// NEW_TASK is needed to start an activity from the application context
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("index", tabIndex);
					AppGlobals.application.startActivity(intent);
				} else if ((AppGlobals.mainTab != null)
						&& (AppGlobals.mainTab.barMenu != null)) {
					AppGlobals.mainTab.barMenu.selectTab(tabIndex);
					if (AppGlobals.mainTab.barMenu.switchListener != null)
						AppGlobals.mainTab.barMenu.switchListener.onEvent(Integer
								.valueOf(tabIndex), null);

				}

			// A bar that is not selected finishes its host, if any, and then calls
			// UiStateManager.finishAll. A selected bar only restyles itself.
			if (!isSelected) {
				if (this.host != null) {
					UiStateManager.getInstance();
					UiStateManager.removeActivity(this.host);
					this.host.finish();
				}
				UiStateManager.getInstance();
				UiStateManager.finishAll();
			} else {
				selectTab(tabIndex);
			}
			return true;
		}
		return false;
	}

	public final void setDialUp(boolean dialUp) {
		this.dialUp = dialUp;
		updateDialButton(false);
	}

	/**
	 * For example, with selected true, showCall false and dialUp true the image is dial_down; with
	 * dialUp false it is dial_up_sel. Every other combination shows dial_call.
	 */
	public final void updateDialButton(boolean showCall) {
		int resId = R.drawable.widgettview_tabbar_dial_call;
		if (this.selected && !showCall) {
			if (this.dialUp)
				resId = R.drawable.widgettview_tabbar_dial_down;
			else
				resId = R.drawable.widgettview_tabbar_dial_up_sel;
		}

		this.callButton.setBackgroundResource(resId);
	}

	public final void updateTabBadge(TipKey key) {
		MainBarMenu tab = this;
		// hides the badge here and then on the main tab bar, until the tip is cleared
		while (key instanceof TipKey) {
			switch (key) {
			case TarDial:
				// An already hidden dot ends the call at once, and the tip is left untouched.
				if (tab.callNewDot.getVisibility() == View.GONE)
					return;

				tab.callNewDot.setVisibility(View.GONE);
				break;
			case TarContact:
				if (tab.contactNewDot.getVisibility() == View.GONE)
					return;

				tab.contactNewDot.setVisibility(View.GONE);
				break;
			case TarSetting:
				if (tab.moreNewDot.getVisibility() == View.GONE)
					return;

				tab.moreNewDot.setVisibility(View.GONE);
				break;
			case TarMoney:
				if (tab.chargeNewDot.getVisibility() == View.GONE)
					return;

				tab.chargeNewDot.setVisibility(View.GONE);
				break;
			default:
				return;
			}

			// A selected bar clears the stored tip and stops. Otherwise the loop repeats on the
			// main tab bar, or clears the tip if there is none.
			if (tab.selected) {
				NewTipPrefs.setTip(key, false);
				break;
			}

			if ((AppGlobals.mainTab == null)
					|| (AppGlobals.mainTab.barMenu == null)) {
				NewTipPrefs.setTip(key, false);
				break;
			}
			// If the main bar is this same unselected bar, the next pass finds the dot already
			// GONE and returns without clearing the tip.
			tab = AppGlobals.mainTab.barMenu;
		}
	}

}
