/*
 * Builds the about screen: inflates the layout, finds its text views, wires the two read links and
 * starts one task served by AboutInfoCallback. Cached info from aboutFilePath reaches the views
 * first through infoHandler, and server info follows in the task's UI pass. Both routes end in
 * showAboutInfo. hasAboutData records whether the cache file existed at construction, and it
 * decides whether the UI pass hides a progress dialog and shows error toasts.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;

import org.json.JSONObject;

public final class AboutPresenter extends BaseView {
	UiProperty property;
	TextView versionView;
	/**
	 * Set once in the constructor and not updated when the callback writes a new cache file.
	 */
	boolean hasAboutData = false;
	private TextView readLinkView;
	private TextView readLinkView2;
	TextView phoneView;
	TextView qqView;
	TextView sinaWeiboView;
	TextView tencentWeiboView;
	TextView copyrightView;
	String userDir = FileUtil.getDirPath(StorageType.USER, CacheType.Text);
	/**
	 * Must stay below userDir because field initializers run top to bottom. Reversed, the path
	 * would begin with the text null.
	 */
	String aboutFilePath = userDir + TextResources.appendZero("about.data");
	/**
	 * These listeners are built in field initializers and already hold this before the constructor
	 * body runs.
	 */
	public View.OnClickListener linkClickListener = new AboutClickListener(this);
	private ResultCallback infoCallback = new AboutInfoCallback(this);
	Handler infoHandler = new AboutInfoHandler(this);

	public AboutPresenter(UiProperty property) {
		super(property);
		this.property = property;
		this.inflateView(R.layout.ui_view_about);
		this.versionView = (TextView)this.getRootView().findViewById(R.id.view_about_version_code);
		this.readLinkView = (TextView)this.getRootView().findViewById(R.id.reg_read_link);
		this.readLinkView2 = (TextView)this.getRootView().findViewById(R.id.reg_read_link2);
		this.phoneView = (TextView)this.getRootView().findViewById(R.id.view_about_mishu_phone);
		this.qqView = (TextView)this.getRootView().findViewById(R.id.view_about_serviceqq_number);
		this.copyrightView = (TextView)this.getRootView().findViewById(R.id.view_about_copyright);
		this.sinaWeiboView = (TextView)this.getRootView().findViewById(R.id.view_about_weibo_sina_url);
		this.tencentWeiboView = (TextView)this.getRootView().findViewById(R.id.view_about_weibo_tencent_url);
		this.readLinkView.setOnClickListener(this.linkClickListener);
		this.readLinkView2.setOnClickListener(this.linkClickListener);
		// Checked before the task starts, so it reflects the cache as it was before this screen's
		// request.
		this.hasAboutData = FileVerifier.exists(this.aboutFilePath, true);
		this.copyrightView.setVisibility(View.GONE);
		Presenter task = new Presenter();
		// One callback serves both passes and branches on onUiThread.
		task.setCallbacks(this.infoCallback, this.infoCallback);
		task.start();
	}

	// fills the views from the about info; the service QQ is only stored when the info is not from the cache
	static void showAboutInfo(AboutPresenter presenter, JSONObject info, boolean fromCache) {
		try {
			if(info != null) {
				if(AppGlobals.handlerInstalled) {
					// With handlerInstalled the text reads like V2.1(35), otherwise like V2.1.
					presenter.versionView.setText("V" + AppUtils.getVersionName() + "(" + AppUtils.getVersionCode() + ")");
				} else {
					presenter.versionView.setText("V" + AppUtils.getVersionName());
				}

				// Missing keys fall back: the phone to "1000", the QQ and weibo texts to empty,
				// the company to a string resource.
				presenter.phoneView.setText(JsonUtil.getString(info, "voip", "1000"));
				presenter.qqView.setText(JsonUtil.getString(info, "qq", ""));
				if(!fromCache) {
					ShareInfo.putStringPref("app_info", "server_qq", JsonUtil.getString(info, "qq", "123456789"));
				}

				presenter.sinaWeiboView.setText(JsonUtil.getString(info, "sinaweibo", ""));
				presenter.tencentWeiboView.setText(JsonUtil.getString(info, "qqweibo", ""));
				presenter.copyrightView.setText(JsonUtil.getString(info, "company", ResourceUtils.getString(R.string.user_login_company_name)));
			}
		} catch(Exception e) {
		}
	}
}
