/*
 * Shows the logged-in user's balance, expiry, status and wallet item list. initViews binds the
 * layout and first fills it from ProfileStore's stored values. It then starts an asynchronous
 * reload through a Presenter whose callback is AccountInfoLoader, and the results come back
 * through AccountInfoHandler. The helper classes read and write its package-private fields
 * directly. A registered account-status receiver can trigger further reloads until release
 * unregisters it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.widget.ProcessBarExt;
import com.evsafen.voip.widget.TipsView;

import java.util.ArrayList;

public class AccountInfoView extends EntityView{
	LinearLayout timerLayout;
	ListView accountList;
	ProcessBarExt loadingBar;
	Button backButton,goButton;
	TextView nameText,moneyText,timerText,moneyStatusText;
	AccountItemAdapter adapter;
	AccountStatusReceiver statusReceiver;
	ImageView goMoneyIcon;
	Button goMoneyButton;
	TipsView tipsView;
	//是否正在加载账户信息
	Object loadingFlag = false;
	//是否显示新手提示
	boolean showNewTip = false;
	RelativeLayout contentLayout = null;
	/**
	 * Handed to AccountItemAdapter in initViews. AccountInfoHandler clears and refills this same
	 * list, so the field must not be replaced with another list.
	 */
	ArrayList<MoneyItem> items = new ArrayList<MoneyItem>();
	MoneyInfo accountInfo = null;
	LoginInfo adInfo = null;
	/**
	 * Created along with the view, so its Looper is the constructing thread's.
	 */
	Handler handler = new AccountInfoHandler(this);
	ResultCallback loader = new AccountInfoLoader(this);
	
	public AccountInfoView(final Context contxt, final EntityActivity container) {
		super(contxt, container);
		this.inflateView(R.layout.ui_view_show_accout_info);
	}
	
	/**
	 * A call while a load is running returns at once. Only AccountInfoLoader resets the flag to
	 * false, so every loader path must reset it or later reloads are ignored.
	 */
	final void loadAccountInfo(){
		//判断是否可以加载
		synchronized (loadingFlag) {
			if((Boolean)loadingFlag){
				return;
			}
			loadingFlag = true;
		}
		final Presenter presenter = new Presenter();
		presenter.setCallback(this.loader);
		presenter.start();
	}

	@Override
	public final void initViews() {
		// Setup happens only when ensureLoggedIn returns true. Otherwise the widget fields stay
		// null.
		if(SessionState.ensureLoggedIn(this.getEntityActivity(), true)){
			final Intent it = this.getIntent();
			showNewTip = it.getBooleanExtra("new_tip", false);
			
			contentLayout = (RelativeLayout)findViewById(R.id.setting_user_query_accout_layout);
			loadingBar = (ProcessBarExt)findViewById(R.id.setting_user_query_accout_refres);
			nameText = (TextView) findViewById(R.id.setting_user_query_accout_name);
			moneyText = (TextView) findViewById(R.id.setting_user_query_accout_money);
			moneyStatusText = (TextView) findViewById(R.id.setting_user_query_accout_money_status);
			timerText = (TextView) findViewById(R.id.setting_user_query_accout_timer);
			timerLayout = (LinearLayout)findViewById(R.id.setting_user_query_accout_timer_layout);
			goMoneyIcon =(ImageView) findViewById(R.id.setting_user_query_accout_go_money1);
			goMoneyButton =(Button) findViewById(R.id.setting_user_query_accout_go_money2);
			backButton = (Button)findViewById(R.id.view_title_back_button);
			goButton =  (Button)findViewById(R.id.view_title_go_button);
			tipsView = (TipsView)findViewById(R.id.setting_user_query_accout_tip);
			accountList = (ListView)findViewById(R.id.setting_user_query_accout_list);
			adapter = new AccountItemAdapter(this.getEntityActivity(),this.items);
			accountList.setAdapter(adapter);
			adapter.clickCallback = new AccountItemClickCallback(this);
			loadingBar.setListener(new RetryLoadCallback(this));
			final AccountInfoClickListener clickListener = new AccountInfoClickListener(this);
			goMoneyIcon.setOnClickListener(clickListener);
			goMoneyButton.setOnClickListener(clickListener);
			backButton.setOnClickListener(clickListener);
			goButton.setOnClickListener(clickListener);
			nameText.setText(SessionState.userName);
			// moneyInfo holds money, expiry time and status at indexes 0, 1 and 2. They are shown
			// before the server answer arrives.
			final String[] moneyInfo = ProfileStore.getMoneyInfo();
			moneyText.setText(ResourceUtils.getFormattedString(R.string.setting_user_query_accout_money_info,new Object[]{moneyInfo[0]}));
			if(StringUtils.isEmpty(moneyInfo[1])){
				timerLayout.setVisibility(View.INVISIBLE);
			}
			timerText.setText(TimeUtil.formatTime(moneyInfo[1]));
			// Here only a stored status of "1" shows the status line. AccountInfoHandler's message
			// 4 later shows it for any positive status.
			if("1".equals(moneyInfo[2])){
				moneyStatusText.setVisibility(View.VISIBLE);
			}else{
				moneyStatusText.setVisibility(View.GONE);
			}
			// adInfo decides whether the money controls lead to the ad wall or to recharge, both
			// for this label and in AccountInfoClickListener.
			adInfo = LoginApi.getLoginInfo(null, true);
			if(adInfo != null && !adInfo.m_showMoney){
				goMoneyButton .setText(R.string.setting_user_query_accout_go_money_wall);
			}
			//异步加载账户更新信息
			this.loadAccountInfo();
			// The null check keeps a repeated initViews from registering a second receiver.
			if(statusReceiver == null){
				statusReceiver = new AccountStatusReceiver(this);
				final IntentFilter filter = new IntentFilter();
				filter.addAction(BRExt.ACTION_ACCOUNT_STATUS);
				this.getEntityActivity().registerReceiver(statusReceiver, filter);
			}
		}
	}
	
	@Override
	public final void release() {
		// Unregisters the receiver registered in initViews. Any exception is only logged.
		try{
			if(statusReceiver != null){
				this.getEntityActivity().unregisterReceiver(statusReceiver);
			}
			statusReceiver = null;
		}catch(Exception e){
			ErrorLogger.logError(e);
		}
	}
}
