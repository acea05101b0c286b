/*
 * Account management page. It shows the user name, wires the password, bind-phone, switch, exit
 * and reset rows to one UserManagerClickListener, and starts a Presenter with BindAccountCallback.
 * It also registers a BindStatusReceiver for the bind-phone broadcast through the UiProperty, so a
 * completed bind reaches this page.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;
import com.evsafen.voip.platform.BRExt;

public class UserManagerView extends BaseView {
    Handler handler;
    ResultCallback callback;
    TextView accountNameView;
    TextView bindTipView;
    public BindStatusReceiver receiver;
    LinearLayout pwdLayout;

    LinearLayout bindPhoneLayout;
    LinearLayout switchLayout;
    LinearLayout exitLayout;
    LinearLayout resetLayout;

    BindInfo bindInfo;

    UiProperty property;

    public UserManagerView(UiProperty uiProperty) {
        super(uiProperty);
        // handler and callback are created first because the Presenter started below runs this
        // callback.
        this.handler = new AccountBindHandler(this);
        this.callback = new BindAccountCallback(this);
        this.property = uiProperty;
        inflateView(R.layout.ui_view_user_manager);
        this.accountNameView = (TextView) getRootView().findViewById(R.id.view_user_manager_accout_name);
        // Shows SessionState.userName as it is at construction; nothing here updates it later.
        this.accountNameView.setText(SessionState.userName);
        this.bindTipView = (TextView) getRootView().findViewById(R.id.view_user_manager_bind_tip);
        this.pwdLayout = (LinearLayout) getRootView().findViewById(R.id.view_user_manager_pwd);
        this.bindPhoneLayout = (LinearLayout) getRootView().findViewById(R.id.view_user_manager_bind_phone);
        this.switchLayout = (LinearLayout) getRootView().findViewById(R.id.view_user_manager_switch);
        this.exitLayout = (LinearLayout) getRootView().findViewById(R.id.view_user_manager_exit);
        this.resetLayout = (LinearLayout) getRootView().findViewById(R.id.view_user_manager_reset);
        UserManagerClickListener clickListener = new UserManagerClickListener(this);
        this.pwdLayout.setOnClickListener(clickListener);
        this.bindPhoneLayout.setOnClickListener(clickListener);
        this.switchLayout.setOnClickListener(clickListener);
        this.exitLayout.setOnClickListener(clickListener);
        this.resetLayout.setOnClickListener(clickListener);
        // All of this runs in the constructor, so creating the view already starts the Presenter
        // and registers the receiver.
        Presenter presenter = new Presenter();
        presenter.setCallback(this.callback);
        presenter.start();
        // Receives bindPhoneAction, which SubmitBindCodeCallback broadcasts after a bind succeeds. It
        // is registered through property and kept in a public field.
        this.receiver = new BindStatusReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BRExt.bindPhoneAction);
        this.property.registerReceiver(this.receiver, intentFilter);
    }
}
