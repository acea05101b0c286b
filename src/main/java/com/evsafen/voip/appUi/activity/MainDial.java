/*
 * Runs the dial tab: a number pad and input box above a switchable area that shows the call log,
 * the list of matches for the typed digits, or an empty-state tip. onCreate finds the views,
 * registers a broadcast receiver and a call-log observer, wires helper listener classes that call
 * back into this activity, and starts a full call-log load. Typed text is held in inputText and
 * kept equal to the edit box, and its length decides which list, panel and title are shown. The
 * balance area shows the stored balance unless freeTimerEnd is set, in which case the handler
 * refreshes a free-time label each second. onDestroy unregisters the receiver and observer and
 * clears every pending handler message.
 */
package com.evsafen.voip.appUi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.DKB_Input;
import com.evsafen.voip.widget.ProcessBarExt;
import com.evsafen.voip.widget.TipsView;
import com.evsafen.voip.widget.layout.BounceListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.FastCallEntry;
import unnamed.MatchListAdapter;
import unnamed.CallLogAdapter;
import unnamed.PopupDialog;
import unnamed.ConfirmDialog;
import unnamed.ResultCallback;
import unnamed.Presenter;
import unnamed.ActivityResult;
import unnamed.EventCallback;
import unnamed.ResourceUtils;
import unnamed.InputTouchListener;
import unnamed.ButtonLayoutMode;
import unnamed.DialogStyle;
import unnamed.ErrorLogger;
import unnamed.PhoneNumberUtils;
import unnamed.NumberLocation;
import unnamed.TimeUtil;
import unnamed.StringUtils;
import unnamed.ShareInfo;
import unnamed.AppGlobals;
import unnamed.AppInfoPrefs;
import unnamed.SessionState;
import unnamed.TextResources;
import unnamed.CallRecordManager;
import unnamed.DataHolder;
import unnamed.CallRecord;
import unnamed.ProfileStore;
import unnamed.UserAccount;
import unnamed.DialUtil;
import unnamed.MainMenuHelper;
import unnamed.ActionRouter;
import unnamed.DialUpdateTask;
import unnamed.DialInputLongClickListener;
import unnamed.DialLoadCallback;
import unnamed.DialRefreshCallback;
import unnamed.DialCallLogHandler;
import unnamed.DialContactHandler;
import unnamed.FashDialResultListener;
import unnamed.DialPanelClickListener;
import unnamed.DialBindPhoneClickListener;
import unnamed.DialMessageHandler;
import unnamed.FashDialLoadListener;
import unnamed.DialBalanceListener;
import unnamed.DialButtonClickListener;
import unnamed.DialPanelToggleListener;
import unnamed.DialKeypadListener;
import unnamed.DialRefreshListener;
import unnamed.DialScrollListener;
import unnamed.CallLogObserver;
import unnamed.DialBroadcastReceiver;

// 主界面Activity.
public class MainDial extends BaseActivity
{
	private EditText inputEdit;
	DKB_Input numberPad;
	private BounceListView oldCallList;
	private BounceListView matchList;
	private LinearLayout deleteInputLayout;
	private TextView moneyText;
	private TextView moneyLabel;
	private Button tipButton;
	public LinearLayout mainPanel;
	private AutoCompleteTextView suggestView;
	private RelativeLayout titleLayout;
	private Button moreButton;
	private TipsView tipsView;
	private DataHolder dialState = null;
	private TextView emptyTipText;
	private RelativeLayout emptyTipLayout;
	private ImageView emptyTipClose;
	/**
	 * Copy of the edit box text; appendInput re-reads it from the view after each insert, and its
	 * length (zero or not) drives updateListVisibility, refreshPanel and updateTextSize.
	 */
	public String inputText = "";
	/**
	 * Read from the "sf_input" preference, default true; while true the empty tip stays on screen
	 * even when call records exist, until hideEmptyTip clears it.
	 */
	public boolean showEmptyTip = false;
	private TextView goMoneyText;
	private ProcessBarExt loadingBar;
	private MatchListAdapter adapter;
	private CallLogObserver contentObserver = null;
	/**
	 * timestamp and loadTime are only read or written through the static accessors at the end of
	 * the class.
	 */
	private long timestamp = 0;
	/**
	 * End of the free-time period in epoch milliseconds; zero or less means none, and while it is
	 * positive refreshMoney leaves the balance text alone.
	 */
	public  long freeTimerEnd = -1;
	private long loadTime = 0;
	/**
	 * Guard against overlapping call-log loads; set under the activity's lock in loadCallLog and
	 * public so it can be reset from outside.
	 */
	public boolean loading = false;
	private DialBroadcastReceiver receiver;
	/**
	 * Refers to the manager's own list, not a copy, so removals and prepends here change the
	 * shared call records.
	 */
	public ArrayList<CallRecord> records;
	public CallLogAdapter listAdapter;
	/**
	 * Posted 500 ms after each resume; removed with all other callbacks in onDestroy.
	 */
	Runnable refreshTask = new DialUpdateTask(this);
	/**
	 * Takes message 5, which refreshFreeTimer resends every 1000 ms while the free timer runs.
	 */
	public Handler handler = new DialMessageHandler(this);
	public PopupDialog dialog = null;
	
	/**
     * {@inheritDoc}
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
    	// Base setup has to run before setContentView so the layout lands in an initialized
    	// activity.
    	super.initialize( savedInstanceState, true );
        setContentView( R.layout.ui_tab_dial );
        // Listens only for the main-dial action; unregistered in onDestroy, where failures are
        // ignored.
        receiver = new DialBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BRExt.mainDialAction);
        this.registerReceiver(receiver, filter);
        // Changes to the phone's call log reload the list (5009). Without the call-log permission
        // the list still loads, only not on its own.
        try
        {
        	this.contentObserver = new CallLogObserver();
        	this.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this.contentObserver);
        }catch (Exception e)
        {
        	ErrorLogger.logError(e);
        }
        // Read before the views are found because it decides whether the close icon is shown and
        // wired.
        showEmptyTip = AppInfoPrefs.getAppInfoBoolean("sf_input", true);
        dialState = new DataHolder();
        // Taken once here, so this field keeps pointing at whatever list the manager held at
        // creation time.
        records = CallRecordManager.getInstance().callRecords;
        MainMenuHelper.addFashCallMenu(this.getBottomDialog(),new FashDialLoadListener(this));
        this.tipButton = (Button)this.findViewById( R.id.dial_panel_tip_btn );
		this.mainPanel = (LinearLayout) this.findViewById(R.id.dial_panel_layout_main);
		this.emptyTipLayout = (RelativeLayout) this.findViewById( R.id.dial_empty_tip_layout );
		this.emptyTipClose = (ImageView) this.findViewById( R.id.dial_empty_tip_close );
		if(showEmptyTip) emptyTipClose.setVisibility(View.VISIBLE);
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.view_title_layout);
		this.loadingBar = (ProcessBarExt) this.findViewById(R.id.dial_show_load_tip);
		this.loadingBar.setMessage(R.string.dial_datalist_load);
		this.tipsView = (TipsView) this.findViewById(R.id.dial_user_accout_enable);
        this.inputEdit = (EditText)this.findViewById(R.id.view_title_input_edit);
        // Build.VERSION.SDK is a string and is parsed here; newer versions keep their input type
        // and get a touch listener on the box instead.
        EditText inputTemp = this.inputEdit;
        // 如果支持3.0以前的版本，请始终使用setInputType来设置成不弹出键盘
        if (Integer.valueOf(Build.VERSION.SDK).intValue() <= 10)
            inputTemp.setInputType(InputType.TYPE_NULL);
        else
        	inputTemp.setOnTouchListener(new InputTouchListener(inputTemp));
        this.deleteInputLayout = (LinearLayout) this.findViewById(R.id.view_title_delete_input);
        this.moneyText = (TextView) this.findViewById(R.id.main_dial_money_text);
		this.moneyLabel = (TextView) this.findViewById(R.id.main_dial_money_lab);
        this.emptyTipText = (TextView) this.findViewById( R.id.dial_empty_tip_text_list);
		String funText = TextResources.getDialTip();
		try
		{
			// The span offsets are counted back from the text's end, so they follow the length of
			// the resource text; any exception is logged and onCreate carries on.
			ActionRouter.setClickableSpan(emptyTipText, new DialPanelClickListener(this), funText, 20, funText.length()-4, funText.length());
		}catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
		this.goMoneyText = (TextView) this.findViewById( R.id.dial_empty_tip_text_go_money );
		this.setMoneyHint(this.goMoneyText);
		this.moreButton = (Button)this.findViewById(R.id.view_title_btn_more_right);
		this.numberPad = (DKB_Input) this.findViewById(R.id.dial_panel_number);
		this.oldCallList = (BounceListView) this.findViewById(R.id.dialoldcalllist);
	    this.matchList = (BounceListView) this.findViewById(R.id.dialpipeilist);
	    // Matches come from the manager's pending list; the adapter keeps a reference to its list
	    // view.
	    this.adapter = new MatchListAdapter(this, CallRecordManager.getInstance().pending);
	    this.matchList.setAdapter(adapter);
	    this.adapter.listView=this.matchList;
	    // A hidden AutoCompleteTextView sharing the match adapter; AutoCompleteTextView needs a
	    // Filterable adapter, and the text set in applyInput runs that filter from one typed
	    // character on.
	    this.suggestView = new AutoCompleteTextView(this);
		this.suggestView.setVisibility(View.GONE);
		this.suggestView.setThreshold(1);
		this.suggestView.setAdapter(this.adapter);
		// Requests a cached balance refresh and shows the stored balance straight away.
		this.refreshMoney(true,null);
		
		// One listener serves the balance area, tip button, more button, delete button and, when
		// shown, the tip close icon.
		DialButtonClickListener clickListener = new DialButtonClickListener(this);
		this.findViewById(R.id.main_dial_money_layout).setOnClickListener(clickListener);
		this.tipButton.setOnClickListener(clickListener);
		this.moreButton.setOnClickListener(clickListener);
		this.deleteInputLayout.setOnClickListener(clickListener);
		// longClickListener and the other callback fields are initialized when the object is
		// built, before onCreate runs, so they are already set here even though they are declared
		// further down.
		this.deleteInputLayout.setOnLongClickListener(this.longClickListener);
		this.inputEdit.setOnLongClickListener(this.longClickListener);
	 	if(showEmptyTip) this.emptyTipClose.setOnClickListener(clickListener);
	 	DialPanelToggleListener panelListener = new DialPanelToggleListener(this);
	 	AppGlobals.mainTab.barMenu.tabListener=panelListener;
	 	// The same listener goes to the tab menu and, only when the action bar is on, to the tab
	 	// bar helper as well.
	 	if(AppGlobals.mainTab.tabBarHelper.actionBarEnabled) AppGlobals.mainTab.tabBarHelper.callback=panelListener;
	 	// A full load; listAdapter is still null at this point, so a local reload would have done
	 	// nothing.
	 	this.loadCallLog(false);
	    this.numberPad.listener = new DialKeypadListener(this);
	    this.adapter.listener = pipeListener;
	    this.oldCallList.bounceListener = new DialRefreshListener(this);
	    DialScrollListener scrollListener = new DialScrollListener(this);
	    this.oldCallList.setOnScrollListener(scrollListener);
	    this.matchList.setOnScrollListener(scrollListener);
    }
    
    /**
     * 控制标题栏显示.
     */
    private void setTitleVisible(boolean set)
    {
    	if(set)
    	{
    		this.titleLayout.setVisibility(View.VISIBLE);
    	}else
    	{
    		this.titleLayout.setVisibility(View.GONE);
    	}
    }

    /**
     * 根据输入长度调整输入框字号.
     */
    private void updateTextSize()
    {
    	// Sizes by length: empty gives 17, one character gives 22, and longer text keeps whatever
    	// size was set last.
    	if ( this.inputText.length() > 0 )
    	{
    		if ( this.inputText.length() <= 1 )
    			this.inputEdit.setTextSize(22.0F);
    	}else
    	{
    		this.inputEdit.setTextSize(17.0F);
    	}
    }

    /**
     * 清空输入框.
     */
    public final void clearInput()
    {
    	this.inputText = "";
    	this.inputEdit.setText("");
    	if ( this.matchList != null ) this.matchList.setVisibility(View.GONE);
    	if ( this.oldCallList != null ) this.oldCallList.setVisibility(View.VISIBLE);
    	// The panel is set first; updateInputVisibility then works out the lists again from the
    	// empty input, so the call log shown just above can end up hidden again when there are no
    	// records or the empty tip is on.
    	this.switchPanel(1);
    	this.updateInputVisibility();
    	this.updateTextSize();
    }

    /**
     * 账户过期时显示提示条.
     */
    public final void showAccountExpiredTip()
    {
    	// Tag 1 marks the expired-account tip: if it is already showing, nothing changes; a
    	// different visible tip is hidden first.
    	if ( this.tipsView.getVisibility() == View.VISIBLE )
    	{
    		if ( Integer.valueOf(1).equals(this.tipsView.getTag()) ) return;
    		this.tipsView.setTipVisibility(View.GONE, false);
    	}
    	// The tip is built only when updating the status with 0 returns true.
    	if ( AppInfoPrefs.updateUsStatus(0) )
    	{
    		this.tipsView.reset();
    		this.tipsView.setMessage(ResourceUtils.getCombinedString(R.string.accout_status_expired, R.string.accout_status_expired_show), null);
    		this.tipsView.setButton(true, 4);
    		this.tipsView.mode = 3;
    		this.tipsView.setTag(Integer.valueOf(1));
    		this.tipsView.clickListener = new DialBalanceListener(this);
    		this.tipsView.setTipVisibility(View.VISIBLE, true);
    	}
    }

    /**
     * {@inheritDoc}
     *
     * <br>如果重写了此方法，请不要忘了调用 <code>super.onDestroy()</code>，且放在最后<br>
     * eg:
     *
        <pre>
        protected void onDestroy()
        {
            // do something.

            super.onDestroy();
        }
        </pre>
     *
     */
    @Override
    protected void onDestroy()
    {
    	try
		{
    		// Failures while unregistering are swallowed so teardown always reaches
    		// super.onDestroy.
    		if(this.receiver!=null) this.unregisterReceiver(this.receiver);
			this.receiver = null;
		}catch (Exception e)
		{
			;;
		}
    	try
		{
    		if(this.contentObserver!=null)
    			this.getContentResolver().unregisterContentObserver(this.contentObserver);
		}catch (Exception e)
		{
			;;
		}
    	// The delayed refresh and the free timer's per-second messages die with the screen.
    	this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * {@inheritDoc}
     *
     * <br>如果重写了此方法，必须处理完事件后将 keyCode 返回 true<br>
     * eg:
     *
        <pre>
        public boolean onKeyDown( int keyCode, KeyEvent event )
        {
            if ( keyCode == KeyEvent.KEYCODE_ENTER )
            {
                // do something.
                return true;
            }

            return super.onKeyDown( keyCode, event );
        }
        </pre>
     *
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        boolean handled = false;

        // Menu toggles the bottom dialog; Back goes to the home screen instead of finishing this
        // activity; any other key goes to the base class.
        switch ( keyCode )
        {
            case KeyEvent.KEYCODE_MENU:
            	this.getBottomDialog().toggleVisible(true);
                handled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
            	MainMenuHelper.launchHome();
                handled = true;
                break;
        }

        return handled || super.onKeyDown( keyCode, event );
    }
    
    /**
     * 根据输入刷新底部面板.
     */
    public final void refreshPanel()
    {
    	// For example, "" gives panel 1 and "12" gives panel 2.
    	int value = this.inputText.length()>0?2:1;
    	this.switchPanel( value );
    }
    
    /**
     * 控制底部提示.
     */
    public final void switchPanel( int value )
    {
    	// Values 1 and 2 act the same (panel shown, tip button hidden, dial icon up), as do 3 and
    	// 4 (panel hidden, tip button shown, icon down); any other value changes nothing. The icon
    	// goes to the tab bar helper when the action bar is on, otherwise to the tab menu.
    	switch ( value )
    	{
    		case 1:
    			this.mainPanel.setVisibility(View.VISIBLE);
    			this.tipButton.setVisibility(View.GONE);
    			if(AppGlobals.mainTab.tabBarHelper.actionBarEnabled)
    	    	{
    				AppGlobals.mainTab.tabBarHelper.setDialIconState(AppGlobals.mainTab, true);
    	    	}else
    	    	{
    	    		AppGlobals.mainTab.barMenu.setDialUp(true);
    	    	}
    			break;
    		case 2:
    			this.mainPanel.setVisibility(View.VISIBLE);
    			this.tipButton.setVisibility(View.GONE);
    			if(AppGlobals.mainTab.tabBarHelper.actionBarEnabled)
    	    	{
    				AppGlobals.mainTab.tabBarHelper.setDialIconState(AppGlobals.mainTab, true);
    	    	}else
    	    	{
    	    		AppGlobals.mainTab.barMenu.setDialUp(true);
    	    	}
    	    	break;
    		case 3:
    			this.mainPanel.setVisibility(View.GONE);
    			this.tipButton.setVisibility(View.VISIBLE);
    			if(AppGlobals.mainTab.tabBarHelper.actionBarEnabled)
    	    	{
    				AppGlobals.mainTab.tabBarHelper.setDialIconState(AppGlobals.mainTab, false);
    	    	}else
    	    	{
    	    		AppGlobals.mainTab.barMenu.setDialUp(false);
    	    	}
    			break;
    		case 4:
    			this.mainPanel.setVisibility(View.GONE);
    			this.tipButton.setVisibility(View.VISIBLE);
    			if(AppGlobals.mainTab.tabBarHelper.actionBarEnabled)
    	    	{
    				AppGlobals.mainTab.tabBarHelper.setDialIconState(AppGlobals.mainTab, false);
    	    	}else
    	    	{
    	    		AppGlobals.mainTab.barMenu.setDialUp(false);
    	    	}
    			break;
    	}
    }
    
    /**
	 * 刷新赚钱提示语.
	 */
	public final void setMoneyHint( TextView textView )
	{
		try
		{
			// 1 when no phone is bound, else 0; the same value goes into the view's tag as a
			// string ("1" or "0") and picks which hint text is used.
			int value = StringUtils.isEmpty(UserAccount.getBoundPhone())?1:0;
			String hint = ResourceUtils.getString(value==1? R.string.dial_server_new_userget_money : R.string.dial_server_get_money);
			textView.setTag(String.valueOf(value));
			ActionRouter.setClickableSpan(textView, new DialBindPhoneClickListener(this), hint, 18, hint.length()-4, hint.length());
		} catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}
    
    /**
	 * 隐藏空提示
	 */
	public final void hideEmptyTip()
    {
    	// Clears the stored flag as well, so the tip stays closed the next time the screen is
    	// created.
    	DialUtil.clearSfInput();
    	this.showEmptyTip = false;
    	this.emptyTipClose.setVisibility(View.GONE);
    }
	
	/**
	 * 删除对应通话记录.
	 */
	public final void removeRecord(Long id)
	{
		// Only the first record with a matching call id is removed, and the loop stops right
		// after, so the list is never changed while it is still being iterated. The adapter is
		// told to refresh even when no id matched.
		if( this.records != null )
		{
			int i=0;
			for(CallRecord record:this.records)
			{
				if(record.callId==id.longValue())
				{
					// A record with neighbours on both sides may leave two rows for the same
					// number on the same day next to each other; then the next row's calls and
					// messages are moved into the previous row and the next row is dropped.
					// Example: [X today, Y, X today] with Y removed becomes a single X row. First
					// and last rows are removed with no merge.
					if(i>0 && i<this.records.size()-1)
					{
						CallRecord preRecord = this.records.get(i-1);
						CallRecord nextRecord = this.records.get(i+1);
						if(preRecord!=null && preRecord.number!=null && preRecord.number.equals(nextRecord.number) && TimeUtil.isSameDay(preRecord.date, nextRecord.date))
						{
							if(nextRecord.calls!=null)
							{
								if(preRecord.calls==null) preRecord.calls = new ArrayList<>();
								preRecord.calls.addAll(nextRecord.calls);
							}
							if(nextRecord.messages!=null)
							{
								if(preRecord.messages==null) preRecord.messages = new ArrayList<>();
								preRecord.messages.addAll(nextRecord.messages);
							}
							this.records.remove(nextRecord);
						}
						this.records.remove(record);
					}else this.records.remove(record);
					break;
				}
				i++;
			}
			this.listAdapter.notifyDataSetChanged();
			this.updateListVisibility();
		}
	}
	
	/**
	 * 更新通话记录名字.
	 */
	public final void updateRecordName(Long id,String name)
	{
		// Does nothing for id 0 or less or an empty name; renames only the first record that came
		// from contacts, is not type 3 and has the given call id.
		if(id>0 && !StringUtils.isEmpty(name))
		{
			if(this.records!=null && this.listAdapter!=null)
			{
				for(int i=0;i<this.records.size();i++)
				{
					if(this.records.get(i).fromContacts && this.records.get(i).type!=3)
					{
						if(this.records.get(i).callId==id.longValue())
						{
							this.records.get(i).name=name;
							break;
						}
					}
				}
				this.listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public final void updateInputVisibility()
	{
		// Both branches refresh the pad display and the lists; only empty input also brings the
		// title bar back.
		if ( this.inputText.length() <= 0 )
		{
			this.numberPad.updateDisplay();
			this.updateListVisibility();
			this.setTitleVisible( true );
		}else
		{
			this.numberPad.updateDisplay();
			this.updateListVisibility();
		}
	}

	/**
	 * 根据输入内容切换通话记录、匹配列表和空提示的显示.
	 */
	public final void updateListVisibility()
	{
		// Empty input: the call log when records exist and the empty tip is off, otherwise the
		// empty tip. With input: the match list when the adapter has items, otherwise the empty
		// tip. Each view is null-checked so this can run before onCreate has found them.
		if ( this.inputText.length() <= 0 )
		{
			if ( !this.showEmptyTip && this.records != null && this.records.size() > 0 )
			{
				if ( this.oldCallList != null ) this.oldCallList.setVisibility(View.VISIBLE);
				if ( this.matchList != null ) this.matchList.setVisibility(View.GONE);
				if ( this.emptyTipLayout != null ) this.emptyTipLayout.setVisibility(View.GONE);
			}else
			{
				if ( this.oldCallList != null ) this.oldCallList.setVisibility(View.GONE);
				if ( this.matchList != null ) this.matchList.setVisibility(View.GONE);
				if ( this.emptyTipLayout != null ) this.emptyTipLayout.setVisibility(View.VISIBLE);
			}
		}else
		{
			if ( this.oldCallList != null ) this.oldCallList.setVisibility(View.GONE);
			if ( this.adapter != null && this.adapter.getCount() > 0 )
			{
				if ( this.emptyTipLayout != null ) this.emptyTipLayout.setVisibility(View.GONE);
				if ( this.matchList != null ) this.matchList.setVisibility(View.VISIBLE);
			}else
			{
				if ( this.matchList != null ) this.matchList.setVisibility(View.GONE);
				if ( this.emptyTipLayout != null ) this.emptyTipLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 应用输入数据.
	 */
	public final void appendInput( String text )
	{
		if ( this.inputEdit != null )
		{
			this.inputEdit.requestFocus();
			// With no selection or a cursor at the end, the text is appended; otherwise it goes in
			// at the cursor, e.g. "123" with the cursor at 1 plus "9" gives "1923".
			int textCursorOffset = this.inputEdit.getSelectionStart();
			if ( textCursorOffset < 0 || textCursorOffset >= this.inputEdit.length() )
				this.inputEdit.append( text );
			else
				this.inputEdit.getText().insert( textCursorOffset, text );
			this.inputText = this.inputEdit.getText().toString();
		}
	}

	/**
	 * 输入号码并刷新界面.
	 * @param clear 是否先清空原有输入
	 */
	private void applyInput( String text, boolean clear )
	{
		// With clear set, both the stored text and the box are emptied first, so the new text
		// replaces the input rather than being inserted at the cursor.
		if ( clear )
		{
			this.inputText = "";
			this.inputEdit.setText("");
		}
		this.appendInput( text );
		// The match list is forced visible here, then updateInputVisibility decides again from the
		// adapter count, so it may end up hidden again.
		if ( this.records != null ) this.oldCallList.setVisibility(View.GONE);
		this.matchList.setVisibility(View.VISIBLE);
		this.updateTextSize();
		// Feeding the suggest view runs the match adapter's filter with the new input.
		this.suggestView.setText(this.inputText);
		this.setTitleVisible( false );
		this.refreshPanel();
		this.updateInputVisibility();
		if ( this.inputText.length() > 0 && this.inputText.length() == 1 ) this.setTitleVisible( false );
	}
	
	/**
	 * Reads the speed-dial entry for this index; with no entry or an empty number, a confirm
	 * dialog naming the index is shown and nothing is dialed. Otherwise the number replaces the
	 * input and is dialed as a speed call, which skips both the single-digit check and the button
	 * check in dialNumber.
	 */
	public final void dialSpeedKey(int frashIndex)
	{
		FastCallEntry fcInfo = DialUtil.getFashCallInfo(frashIndex);
		if( (fcInfo==null) || StringUtils.isEmpty(fcInfo.m_phoneNumber) )
		{
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle(R.string.diao_title_string);
			String msg = ResourceUtils.getFormattedString(R.string.ui_view_fash_call_dial_no_setting, new Object[]{frashIndex});
			dialog.setMessage(msg);
			dialog.setCancelable(true);
			dialog.setButtons(ButtonLayoutMode.OK_CANCEL, new FashDialResultListener(this));
			dialog.show();
			return;
		}
		this.applyInput(fcInfo.m_phoneNumber, true);
		this.dialNumber(fcInfo.m_phoneNumber, true, false);
	}
    
	/**
	 * 拨打当前输入框中的号码.
	 */
	public final void dialCurrentInput()
	{
		// An empty box dials the top call-log row (as a normal call, not a redial) or, with an
		// empty log, shows the "input empty" message; while listAdapter is still null nothing
		// happens. Any other text is dialed with the button checks on.
		String inputPhoneNumber = this.inputEdit.getText().toString();
		if ( "".equals(inputPhoneNumber) )
		{
			if ( this.listAdapter != null )
			{
				if ( this.listAdapter.getCount() > 0 )
					this.callRecord( (CallRecord) this.listAdapter.getItem( 0), false);
				else
					this.showDialogMessage(ResourceUtils.getString(R.string.dial_input_num_empty));
			}
		}else
			this.dialNumber( inputPhoneNumber, false, true );
	}
	
	public final void refreshMoney( boolean ifUpdate, String fee )
	{
		// With ifUpdate and no fee, a cached-refresh broadcast is sent and the stored balance is
		// shown meanwhile; without ifUpdate any passed fee is ignored for the stored one.
		if(ifUpdate)
		{
			if ( fee == null )
			{
				Intent intent = new Intent(BRExt.gloadAction);
				intent.putExtra("nofince", 5020);
				intent.putExtra("cache", true);
				BRExt.sendBroadcastSafely(AppGlobals.application, intent);
				fee = ProfileStore.getBalance();
			}
		}else
		{
			fee = ProfileStore.getBalance();
		}
		// While a free timer is set, the balance is fetched but not shown, so the free-time label
		// stays.
		if(this.freeTimerEnd<=0)
		{
			this.moneyLabel.setText(R.string.dial_user_money);
			this.moneyText.setText( fee );
			this.moneyText.setTextColor(ResourceUtils.getColor(R.color.white));
		}
	}
	
	/**
	 * 刷新赠送时间.
	 */
	public final void refreshFreeTimer()
	{
		try
		{
			// Stops once the end time has passed or no timer is set; otherwise it sets the
			// free-time label and queues message 5 one second later, so repeated calls make a
			// once-per-second loop.
			if ( this.freeTimerEnd <= 0 || System.currentTimeMillis()>=this.freeTimerEnd) return;
			this.moneyLabel.setText(R.string.dial_user_money_free_timer);
			this.moneyText.setText("");
			this.moneyText.setTextColor(ResourceUtils.getColor(R.color.orange));
			this.handler.sendEmptyMessageDelayed(5, 1000);
		} catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}
	
	/**
	 * 将新通话记录插入列表头部.
	 */
	public final boolean prependRecords( ArrayList records )
	{
		// Returns true only if the new batch went in; any exception gives false. An empty batch
		// makes get(size-1) throw before anything is changed, so it returns false with the list as
		// it was.
		boolean flag = false;
		try
		{
			CallRecord firstRecord = null;
			if(this.records.size()>0)
			{
				firstRecord = this.records.get( 0 );
				CallRecord lastRecord = (CallRecord) records.get( records.size()-1);
				// The batch's last row is compared with the current top row: if both have the same
				// number and the top row's date is today, the top row's calls and messages are
				// appended to that batch row and the top row is removed, so a number called again
				// today stays as one row.
				boolean sameNumber = firstRecord.number.equals(lastRecord.number);
				boolean merge = sameNumber && TimeUtil.isSameDay(firstRecord.date, new Date());
				if(merge)
				{
					if(firstRecord.calls!=null)
					{
						if(lastRecord.calls==null) lastRecord.calls = new ArrayList<>();
						lastRecord.calls.addAll(firstRecord.calls);
					}
					if(firstRecord.messages!=null)
					{
						if(lastRecord.messages==null) lastRecord.messages = new ArrayList<>();
						lastRecord.messages.addAll(firstRecord.messages);
					}
				}else firstRecord=null;
			}else firstRecord = (CallRecord) records.get( records.size()-1 );
			// Locations are filled without the cache, and before the batch is inserted.
			fillLocations(records,false);
			if(firstRecord!=null) this.records.remove(firstRecord);
			this.records.addAll( 0, records );
			flag = true;
		} catch (Exception e)
		{

		}
		return flag;
	}
	
	/**
	 * 填充号码归属地信息.
	 * @param cache true增加缓存，fasle不增加缓存
	 */
	public static final void fillLocations(ArrayList records,boolean cache)
	{
		try
		{
			CallRecord item;
			NumberLocation nameObj;
			HashMap map = null;
			if(cache) map = new HashMap();
			for (Iterator iter = records.iterator(); iter.hasNext();)
			{
				item = (CallRecord) iter.next();
				try
				{
					if ( SessionState.isServiceNumber( item.number ) )
						continue;
					if ( item.countryCode == null ) item.countryCode = "";
					if(cache && map!=null && map.containsKey(item.countryCode+item.number))
					{
						item.location = (String) map.get(item.countryCode+item.number);
						continue;
					}
					// An empty, +86 or 0086 country code is looked up by the number itself; any
					// other code is looked up by the country code alone.
					if ( item.countryCode.equals("") || item.countryCode.equals( "+86" ) || item.countryCode.equals( "0086" ) )
						nameObj = PhoneNumberUtils.findByNumber( item.number );
					else
						nameObj = PhoneNumberUtils.findByCountryCode( item.countryCode );
					// No result or a code of "-1" leaves the record's location as it was.
					if ( nameObj == null || nameObj.code.equals( "-1" ) )
						continue;
				
					StringBuilder sb = new StringBuilder();
					// Province and city both appear only when they differ, then the carrier:
					// province P, city C, carrier K gives "PCK", while P, P, K gives "PK".
					if(!nameObj.province.equals(nameObj.city))
					{
						sb.append(nameObj.province);
						sb.append(nameObj.city);
					}else sb.append(nameObj.province);
					sb.append(nameObj.carrier);
					String value = sb.toString();
					item.location = value;
					if(cache && !map.containsKey(item.countryCode+item.number))
					{
						map.put(item.countryCode+item.number,value);
					}
				} catch (Exception e)
				{
					// One record that fails keeps no location; the others are still filled.
					ErrorLogger.logError(e);
				}
			}
			if(cache && map!=null) map.clear();
		} catch (Exception e)
		{
			
		}
	}
	
	public final void callRecord( CallRecord callRecord, boolean isRedial )
	{
		// Checked in order: a redial always goes through dialContact with its redial flag on; a
		// contact row of type 1 whose name is not a service number dials with the flag off;
		// callType 1 passes the record's callBack; anything else goes through dialRecord.
		if(isRedial)
		{
			DialUtil.dialContact( this, callRecord.countryCode, callRecord.number, callRecord.contactId, callRecord.name, true);
		}else if(callRecord.fromContacts && callRecord.type==1 && !SessionState.isServiceNumber(callRecord.name))
		{
			DialUtil.dialContact( this, callRecord.countryCode, callRecord.number, callRecord.contactId, callRecord.name, false);
		}else if(callRecord.callType==1)
		{
			DialUtil.dialContact( this, callRecord.countryCode, callRecord.number, callRecord.contactId, callRecord.name, callRecord.callBack);
		}else
		{
			DialUtil.dialRecord( this, callRecord.countryCode, callRecord.number, callRecord.contactId );
		}
	}
    
    /**
	 * 刷新数据.
	 */
	public final void loadCallLog( boolean isLocal )
	{
		// Checking and setting the flag under the activity's lock means only one caller can start
		// a load; while loading stays true, later calls return at once.
		synchronized ( this )
		{
			if ( this.loading ) return;
			this.loading = true;
		}
		// A full load (mode 3) always runs. A local reload (mode 4) runs only once the call-log
		// adapter exists; before that, loading is cleared again so later loads still run.
		if(!isLocal || (isLocal && this.listAdapter!=null))
		{
			Presenter step = new Presenter();
			step.mode = isLocal==true? 4 : 3;
			// The same callback object takes both presenter callbacks and the task result; isLocal
			// is passed on with the task.
			step.setCallbacks( refreshCallback, refreshCallback );
			step.setTask( new ActivityResult( refreshCallback, isLocal) );
			step.start();
		}
		else this.loading = false;
	}
	
	/**
	 * 保存页面存储的国旗数据.
	 */
	public static final void saveDialCountry( String countryName, String countryResName )
	{
		// Both values go into the "app_info" preferences; a later call replaces them.
		ShareInfo.putStringPref( "app_info" , "dial_counry_name", countryName);
		ShareInfo.putStringPref( "app_info" , "dial_counry_ico" , countryResName );
	}
	
	/**
	 * 拨打输入号码.
	 */
	private final void dialNumber( String phoneNumber, boolean isFashCall, boolean isButtonopt )
	{
		String speedIndex;
		// Outside speed calls, a single digit from 1 to 9 is treated as a speed-dial index: "5"
		// goes to dialSpeedKey(5), while "0" or a non-digit is dialed as typed.
		if(!isFashCall && phoneNumber.length()==1)
		{
			speedIndex = phoneNumber;
			int speedIndexInt = StringUtils.parseInteger( speedIndex, Integer.valueOf( -1 ) );
			if ( speedIndexInt > 0 && speedIndexInt <= 9 )
			{
				this.dialSpeedKey( speedIndexInt );
				return;
			}
		}
		if(isButtonopt)
		{
			// For a button press the number passes if it is at least 3 long and is either a
			// service number, or does not start with "00+" or "+00", has no "++", and, when 5
			// characters or fewer, is all digits after an optional leading "+". Longer numbers are
			// not checked further. Examples: "+123" passes, "12a" and "45" fail. The result is
			// only tested for emptiness; the number dialed is always phoneNumber.
			speedIndex = phoneNumber != "" && phoneNumber.length() >= 3 ? (SessionState.isServiceNumber( phoneNumber )?
					"5007" : ( !phoneNumber.startsWith( "00+" ) && !phoneNumber.startsWith( "+00" )
                            && phoneNumber.indexOf( "++" ) < 0 ? phoneNumber.length() <= 5 ? (phoneNumber.startsWith("+") ? (ResourceUtils.isNumeric( phoneNumber.substring(1), false )==true? phoneNumber : "")
                                    : (ResourceUtils.isNumeric( phoneNumber, false )==true? phoneNumber : "")) : phoneNumber : "") ) : "";
			if ( StringUtils.isEmpty( speedIndex ) )
			{
				this.showDialogMessage(ResourceUtils.getString(R.string.dial_input_num_error));
				return;
			}	
		}
		// The country code is passed empty, so it has to be carried by the number itself.
		DialUtil.dial( this, "", phoneNumber );
	}
	
	/**
     * 弹出提示对话框.
     */
    private void showDialogMessage(String message)
    {
    	// Uses the shared action sheet with a single OK button and no listener; an exception while
    	// showing it is logged, not raised.
    	try
		{
			ConfirmDialog dataDialog = this.getActionSheet();
			dataDialog.setIconMode( DialogStyle.ALERT );
			dataDialog.setTitle( R.string.diao_title_string );
			dataDialog.setMessage( message);
			dataDialog.setButtons( ButtonLayoutMode.OK_ONLY, null );
			dataDialog.show();
		} catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled result goes nowhere, not even to the base class. Request 10 with data saves
        // the chosen country's number and icon resource name.
        if(resultCode!= Activity.RESULT_CANCELED)
        {
        	if(requestCode==10 && data!=null)
			{
        		data.getStringExtra("num");
        		data.getIntExtra("ico",0);
				saveDialCountry( data.getStringExtra("num"), data.getStringExtra("ico_res_name") );
			}
        	super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onResume()
    {
        // The panel is set from the current input before the base resume; the delayed refresh runs
        // 500 ms later.
        this.refreshPanel();
    	super.onResume();
    	this.handler.postDelayed( this.refreshTask, 500 );
    }
    
    View.OnLongClickListener longClickListener = new DialInputLongClickListener(this);
    ResultCallback loadCallback = new DialLoadCallback(this);
    ResultCallback refreshCallback = new DialRefreshCallback(this);
    public EventCallback dataListener = new DialCallLogHandler(this);
    EventCallback pipeListener = new DialContactHandler(this);

	/**
	 * 拨打匹配列表选中的号码: 号码替换输入后拨出.
	 */
	public final void dialInput(String phone)
	{
		this.applyInput(phone, true);
		this.dialCurrentInput();
	}

	/**
	 * True once the call log is shown, so a reload only reads the newer calls.
	 */
	public final boolean isForceRefresh() { return this.listAdapter != null; }

	/**
	 * Public wrappers that let the helper listener classes reach the private input and title
	 * methods and the view fields.
	 */
	public final void applyInputFromCall(String text, boolean clear) { this.applyInput(text, clear); }
	public final void refreshInputSize() { this.updateTextSize(); }
	public final void hideTitleLayout() { this.setTitleVisible(false); }
	public final String getInputText() { return this.inputText; }
	public final void setInputText(String text) { this.inputText = text; }
	public final EditText getInputView() { return this.inputEdit; }
	public final MatchListAdapter getAdapter() { return this.adapter; }
	public final CallLogAdapter getListAdapter() { return this.listAdapter; }
	public final void setListAdapter(CallLogAdapter listAdapter) { this.listAdapter = listAdapter; }
	public final ArrayList<CallRecord> getRecords() { return this.records; }
	public final BounceListView getMatchList() { return this.matchList; }
	public final BounceListView getOldCallList() { return this.oldCallList; }
	public final ProcessBarExt getLoadingBar() { return this.loadingBar; }
	public final TextView getMoneyText() { return this.moneyText; }
	public final Button getMoreButton() { return this.moreButton; }
	public final AutoCompleteTextView getSuggestView() { return this.suggestView; }
	public final TipsView getTipsView() { return this.tipsView; }

	/**
	 * Static forms of the same access for callers that hold a MainDial reference; these also reach
	 * dialState, timestamp and loadTime.
	 */
	public static void applyInputFromCall(MainDial dial, String text, boolean clear) { dial.applyInput(text, clear); }
	public static void resetInput(MainDial dial) { dial.clearInput(); }
	public static String getInputText(MainDial dial) { return dial.inputText; }
	public static EditText getInputView(MainDial dial) { return dial.inputEdit; }
	public static DataHolder getDialState(MainDial dial) { return dial.dialState; }
	public static CallLogAdapter getListAdapter(MainDial dial) { return dial.listAdapter; }
	public static void setListAdapter(MainDial dial, CallLogAdapter listAdapter) { dial.listAdapter = listAdapter; }
	public static ArrayList<CallRecord> getRecords(MainDial dial) { return dial.records; }
	public static BounceListView getMatchList(MainDial dial) { return dial.matchList; }
	public static BounceListView getOldCallList(MainDial dial) { return dial.oldCallList; }
	public static ProcessBarExt getLoadingBar(MainDial dial) { return dial.loadingBar; }
	public static long getTimestamp(MainDial dial) { return dial.timestamp; }
	public static void setTimestamp(MainDial dial, long timestamp) { dial.timestamp = timestamp; }
	public static void setLoadTime(MainDial dial, long loadTime) { dial.loadTime = loadTime; }
}
