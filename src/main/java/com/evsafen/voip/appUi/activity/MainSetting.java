/*
 * Builds the More tab: rounded lists of setting rows, two title buttons and an exit button. Each
 * row carries an integer id, a title and a new-item tip flag read from NewTipPrefs. Row clicks in
 * every list go to one shared MainSettingMenuListener, and all three buttons share one
 * SettingClickListener. runTask starts a Presenter that uses the CheckUploadLoader as both of its
 * callbacks. setItemVisibility shows or hides a row's tip icon and saves the tip state.
 */
package com.evsafen.voip.appUi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tordano.packet.R;
import com.evsafen.voip.widget.layout.RoundListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.ButtonLayoutMode;
import unnamed.CheckUploadLoader;
import unnamed.ConfirmDialog;
import unnamed.DialogStyle;
import unnamed.EventCallback;
import unnamed.ToastDialog;
import unnamed.ResultCallback;
import unnamed.MainMenuHelper;
import unnamed.MainSettingMenuListener;
import unnamed.NewTipPrefs;
import unnamed.SettingItemView;
import unnamed.Presenter;
import unnamed.SessionState;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.TextResources;
import unnamed.TipKey;
import unnamed.UpdateHandler;

//首页  －－－》更多
public class MainSetting extends BaseActivity {
	
	/**
	 * Filled in onCreate: listOne gets rows 1, 4, 2 and 3, and listFour gets 8, sometimes 13, then
	 * 10 and 11. listThree gets no items here.
	 */
	public RoundListView listOne = null;
	public RoundListView listThree = null;
	public RoundListView listFour = null;
	
	/**
	 * Null until setPendingValue runs; only the static accessors below read or write it.
	 */
	private String pendingValue;
	/**
	 * 退出应用按钮
	 */
	private Button exitButton;
	private Button leftButton;
	private Button rightButton;

	/**
	 * One instance serves the left, right and exit buttons, so it has to tell them apart by the
	 * clicked view.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);
	ResultCallback callback = new CheckUploadLoader(this);
	/**
	 * Shared by all three lists as their row listener.
	 */
	EventCallback itemListener = new MainSettingMenuListener(this);
	private Handler handler = new UpdateHandler(this);

	/**
	 * 提示框
	 * @param msg
	 */
	public final void showMessageDialog(String msg) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setIconMode(DialogStyle.ALERT);
		dialog.setTitle(R.string.diao_title_string);
		// A null message shows an empty dialog instead of failing.
		dialog.setMessage(msg == null ? "" : msg);
		dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);
		dialog.show();
	}
	/**
	 * When local is true, the progress dialog is hidden and tip is ignored. Otherwise the dialog
	 * shows tip in TIP style with showFor(0). Inside that branch the inner !local test always
	 * passes.
	 */
	public final void showTip(String tip, boolean local) {
		ToastDialog dlg = getProgressDialog(false);
		if (local) {
			dlg.hide();
		} else {
			dlg.setStyle(DialogStyle.TIP);
			dlg.setText(tip);
		  if (!local) {
		      dlg.showFor(0);
		  }
		}
	}
	/**
	 * Both callback slots get the same CheckUploadLoader, so it handles whichever outcome the
	 * Presenter reports.
	 */
	public static void runTask(MainSetting ui) {
		Presenter loader = new Presenter();
		loader.setCallbacks(ui.callback, ui.callback);
		loader.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initialize(savedInstanceState, true);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.ui_tab_more);
		super.SetActivityBackBound(null);

		// 底部退出按钮
		exitButton = (Button) findViewById(R.id.ui_tab_more_exit_app);
		leftButton = (Button) findViewById(R.id.view_title_btn_more_left);
		rightButton = (Button) findViewById(R.id.view_title_btn_more_right);
		// 充值
		listOne = (RoundListView) findViewById(R.id.ui_tab_more_list_one);
		listOne.showDivider = false;
		// 设置
		listThree = (RoundListView) findViewById(R.id.ui_tab_more_list_three);
		listThree.showDivider = false;
		// 关于
		listFour = (RoundListView) findViewById(R.id.ui_tab_more_list_four);
		listFour.showDivider = false;
		listOne.listener = itemListener;
		listThree.listener = itemListener;
		listFour.listener = itemListener;
		// The first SettingItem argument is the row id; a capacity of 4 is only a sizing hint.
		List<SettingItem> items = new ArrayList<SettingItem>(4);

		AppGlobals.isEnabled();
		items.add(new SettingItem(1, TextResources.getMoneyTip(),
				NewTipPrefs.getTip(TipKey.Set_More_GetMoney)));
		// 客户经理
		items.add(new SettingItem(4, getResources().getString(
				R.string.setting_user_manager_title), NewTipPrefs
				.getTip(TipKey.Set_More_UserManager)));
		// 查询账户
		items.add(new SettingItem(2, getResources().getString(
				R.string.setting_user_query_accout),	NewTipPrefs.getTip(TipKey.Set_More_QueryAccout)));
		// 费率表
		items.add(new SettingItem(3, getResources().getString(
				R.string.setting_tarifftable_query),false));
		listOne.setItems(items);

		// A new list is created instead of clearing the old one, because listOne was just given
		// the old list.
		items = new ArrayList<SettingItem>(4);
		// 呼叫方式
		items.add(new SettingItem(8, getResources().getString(
				R.string.setting_dial_style),	NewTipPrefs.getTip(TipKey.Set_More_Dial)));
		// The market row (id 13) is added only when mainTab has no market info or its market is
		// not enabled. Otherwise listFour has three rows.
		if (null == AppGlobals.mainTab.marketInfo || !AppGlobals.mainTab.marketInfo.marketEnabled) {
			SessionState.getProductId();
			SessionState.getProductId();
			//	应用市场
			items.add(new SettingItem(13, getResources().getString(
					R.string.setting_market_replay), false));
		}
		// 查询版本
		boolean whetherNew = NewTipPrefs.getTip(TipKey.Set_More_Update);
		// With the update tip set, the subtitle comes from NewTipPrefs.getTipValue, which is
		// passed the current version name. Without the tip, the subtitle is the version name
		// itself.
		items.add(new SettingItem(10,	getResources().getString(R.string.setting_query_upload),
				whetherNew ?	NewTipPrefs.getTipValue(TipKey.Set_More_Update, AppUtils.getVersionName()) : AppUtils.getVersionName(),
				NewTipPrefs.getTip(TipKey.Set_More_Update)));

		// 关于我们
		items.add(new SettingItem(11,getResources().getString(R.string.setting_aboutus),NewTipPrefs.getTip(TipKey.Set_More_About)));

		listFour.setItems(items);

		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Does nothing when key is NONE, listView is null or position is 0 or less, so position 0 can
	 * never be toggled here. Otherwise it shows or hides the right icon of the row stored in
	 * itemMap under position, ignoring a missing row or a failed cast. The flag is then saved to
	 * NewTipPrefs even if no view was found.
	 */
	public static void setItemVisibility(TipKey key, RoundListView listView, int position,
			boolean visibility) {
		if (key != TipKey.NONE && listView != null && position > 0) {
			// 使用MAP获得View的引用,并设置可见性
			if (listView.itemMap != null) {
				try {
					if (listView.itemMap.containsKey(position)) {
						SettingItemView itemView = (SettingItemView) listView.itemMap.get(position);

						View imageView = itemView.rightIcon;

						if (null != imageView) {
							imageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
						}
					}
				} catch (Exception e) {
				}
			}
			//保存提示状态
			NewTipPrefs.setTip(key, visibility);
		}
	}
	public static Button getRightButton(MainSetting ui){
		return ui.rightButton;
	}
	/**
	 * Returns the value just stored, so a caller can assign it and use it in one expression.
	 */
	public static String setPendingValue(MainSetting ui,String pendingValue){
		ui.pendingValue=pendingValue;
		return ui.pendingValue;
	}
	public static String getPendingValue(MainSetting ui){
		return ui.pendingValue;
	}
	public static Handler getHandler(MainSetting ui){
		return ui.handler;
	}
	
	/**
	 * Same key handling as the recharge tab: Back launches home, Menu is swallowed, and other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				MainMenuHelper.launchHome();
				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				break;
			}
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
}
