/*
 * Screen for binding a phone number to the logged-in account with a verification code sent by sms
 * or voice. initViews does nothing unless SessionState.ensureLoggedIn passes. It then finds the
 * widgets, wires the listeners and fills the number from the intent, from the last bound number,
 * or after 100 ms from the device. requestVerifyCode starts a Presenter with sendCodeCallback, and
 * refreshTip builds the instruction text. The phone, both countdowns, isVoiceWaiting and
 * loadingDialog are package-visible and are read and changed directly by the listener, callback
 * and handler classes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

public final class BindPhoneView extends EntityView {
    ImageButton clearPhoneButton;

    Button smsButton;
    /**
     * 61 means idle. requestVerifyCode lowers it to 60 when an sms request starts, and it refuses
     * new sms requests while the value is from 1 to 60. BindPhoneHandler message 10 puts it back
     * to 61.
     */
    int smsCountdown = 61;

    Button voiceButton;
    /**
     * Same scheme as smsCountdown, applied to voice code requests.
     */
    int voiceCountdown = 61;

    TextView tipView;
    EditText phoneInput;
    EditText codeInput;
    private ImageButton clearCodeButton;
    private Button titleSureButton;
    /**
     * The popup shown while a request runs; it is null when none is open, which BindPhoneHandler
     * checks before dismissing.
     */
    public PopupDialog loadingDialog = null;

    /**
     * Read from the model intent extra, default 0. When it is 1, refreshTip adds the money line
     * and moves each step number up by one.
     */
    int model = 0;

    /**
     * Tells SendBindCodeCallback and BindPhoneHandler which code kind the running request and countdown
     * belong to.
     */
    boolean isVoiceWaiting = false;

    /**
     * The number being bound. It stays empty until a code is requested or confirm reads the field,
     * and ClearPhoneClickListener empties it again.
     */
    String phone = "";
    Handler handler;

    /**
     * sms shows only the sms button, all shows both, and any other value shows only voice;
     * initViews reloads it from preferences with voice as the default.
     */
    String varCodeType = "all";

    ResultCallback sendCodeCallback = new SendBindCodeCallback(this);
    ResultCallback submitCodeCallback = new SubmitBindCodeCallback(this);

    public BindPhoneView(Context context, EntityActivity entityActivity) {
        super(context, entityActivity);
        this.handler = new BindPhoneHandler(this);
        inflateView(R.layout.ui_view_user_bind_phone);
    }

    @Override
    public final void initViews() {
        if (SessionState.ensureLoggedIn(getEntityActivity(), false)) {
            boolean hasPhone = true;
            this.titleSureButton = (Button) findViewById(R.id.view_title_suer_button);
            this.smsButton = (Button) findViewById(R.id.ui_view_user_phone_sms_get);
            this.voiceButton = (Button) findViewById(R.id.ui_view_user_phone_voice_get);
            this.phoneInput = (EditText) findViewById(R.id.ui_view_user_phone_num);
            this.codeInput = (EditText) findViewById(R.id.ui_view_user_phone_val);
            this.tipView = (TextView) findViewById(R.id.ui_view_user_phone_get_tip);
            this.clearPhoneButton = (ImageButton) findViewById(R.id.ui_view_user_phone_num_del);
            this.clearPhoneButton.setVisibility(View.GONE);
            this.clearCodeButton = (ImageButton) findViewById(R.id.ui_view_user_phone_val_del);
            this.clearCodeButton.setVisibility(View.GONE);

            this.clearPhoneButton.setOnClickListener(new ClearPhoneClickListener(this));

            this.phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));

            this.phoneInput.addTextChangedListener(new PhoneTextWatcher(this));


            BindPhoneClickListener clickListener = new BindPhoneClickListener(this);
            ((Button) findViewById(R.id.view_title_back_button)).setOnClickListener(clickListener);
            this.titleSureButton.setOnClickListener(clickListener);
            this.smsButton.setOnClickListener(clickListener);
            this.voiceButton.setOnClickListener(clickListener);

            this.model = getIntent().getIntExtra("model", 0);
            String str = getIntent().getStringExtra("name");
            // With the check extra set: without a passed name, use the last stored number and, if
            // there is none, switch model 0 to 1. With a passed name, switch model 1 to 0.
            if (getIntent().getBooleanExtra("check", false)) {
                if (StringUtils.isEmpty(str)) {
                    str = BindInfoStore.getLastPhone();
                    if (StringUtils.isEmpty(str) && this.model == 0) {
                        this.model = 1;
                    }
                } else {
                    if (this.model == 1) {
                        this.model = 0;
                    }
                }
            }

            if (StringUtils.isEmpty(str)) {
                hasPhone = false;
            }
            if (hasPhone) {
                this.phoneInput.setText(str);
                this.phoneInput.setSelection(str.length());
            } else {
                // No number yet, so PhoneFillTask tries the device's own number 100 ms later on
                // this handler.
                this.handler.postDelayed(new PhoneFillTask(this), 100);
            }

            // refreshTip depends on both varCodeType and model, so it runs only after both are
            // set.
            this.varCodeType = ShareInfo.getStringPref("app_info", "varCodeType", "voice");
            refreshTip();
        }
    }

    @Override
    public final void release() {
    }

    /**
     * Shows the tip in the activity's action sheet with a fixed title and a single OK button.
     */
    public final void showTip(String tip) {
        ConfirmDialog actionSheet = getEntityActivity().getActionSheet();
        actionSheet.setIconMode(DialogStyle.PLAIN);
        actionSheet.setTitle(R.string.diao_title_string);
        actionSheet.setMessage(tip);
        actionSheet.setButtons(ButtonLayoutMode.OK_ONLY, null);
        actionSheet.show();
    }

    /**
     * Requests one kind of code, sms when isSms is true. It stops with the settings dialog when no
     * channel is connected, silently while that kind's countdown runs, and with a tip when the
     * phone field is blank.
     */
    final void requestVerifyCode(boolean isSms) {
        if (!ChannelInfo.isConnected()) {
            AppUtils.showSettingsDialog(getEntityActivity(), null, 0);
            return;
        }

        // a countdown is still running for this kind of code
        if ((isSms ? this.smsCountdown > 0 && this.smsCountdown < 61 : this.voiceCountdown > 0 && this.voiceCountdown < 61)) {
            return;
        }
        String number = this.phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(number)) {
            showTip(ResourceUtils.getString(R.string.setting_user_manager_bind_phone_val_tip_0));
            return;
        }

        // The trimmed field becomes phone, which the confirm click then uses instead of reading
        // the field again.
        this.phone = number;
        if (isSms) {
            // Dropping from 61 to 60 marks this kind as running, so a second tap returns at the
            // countdown check above.
            this.smsCountdown--;
        } else {
            this.voiceCountdown--;
        }
        this.smsButton.setBackgroundResource(R.drawable.rounded_no_enabled);
        this.voiceButton.setBackgroundResource(R.drawable.rounded_no_enabled);
        this.isVoiceWaiting = false;
        // Set before the request starts, because SendBindCodeCallback reads it to choose the code kind.
        if (!isSms) {
            this.isVoiceWaiting = true;
        }

        this.loadingDialog = getEntityActivity().getPopupDialog();
        this.loadingDialog.setTitle(R.string.setting_user_manager_bind_phone_val_tip_3);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();

        // Both kinds go through sendCodeCallback; isVoiceWaiting picks which code is sent.
        Presenter presenter = new Presenter();
        presenter.setCallback(this.sendCodeCallback);
        presenter.start();
    }

    /**
     * Builds the instruction text: a base line, then a money line with argument 4 when model is 1,
     * then numbered steps for the visible code kinds. A single kind gets step 4, or step 5 when
     * model is 1 because the money line takes 4. With all, voice takes that number and sms the
     * next one; for example, model 1 gives voice 5 and sms 6.
     */
    final void refreshTip() {
        int step = 4;
        StringBuilder stringBuilder = new StringBuilder(ResourceUtils.getString(R.string.setting_user_manager_bind_phone_user_tip));
        if (this.model == 1) {
            stringBuilder.append(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_user_tip_money, new Object[]{Integer.valueOf(4)}));
        }
        if ("sms".equals(this.varCodeType)) {
            this.smsButton.setVisibility(View.VISIBLE);
            this.voiceButton.setVisibility(View.GONE);
            Object[] smsArgs = new Object[1];
            if (this.model == 1) {
                step = 5;
            }
            smsArgs[0] = Integer.valueOf(step);
            stringBuilder.append(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_user_tip_val_sms, smsArgs));
        } else if ("all".equals(this.varCodeType)) {
            this.smsButton.setVisibility(View.VISIBLE);
            this.voiceButton.setVisibility(View.VISIBLE);
            Object[] voiceArgs = new Object[1];
            voiceArgs[0] = Integer.valueOf(this.model == 1 ? 5 : 4);
            stringBuilder.append(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_user_tip_val_voice, voiceArgs));
            Object[] smsArgs = new Object[1];
            smsArgs[0] = Integer.valueOf(this.model == 1 ? 6 : 5);
            stringBuilder.append(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_user_tip_val_sms, smsArgs));
        } else {
            this.smsButton.setVisibility(View.GONE);
            this.voiceButton.setVisibility(View.VISIBLE);
            Object[] voiceArgs = new Object[1];
            if (this.model == 1) {
                step = 5;
            }
            voiceArgs[0] = Integer.valueOf(step);
            stringBuilder.append(ResourceUtils.getFormattedString(R.string.setting_user_manager_bind_phone_user_tip_val_voice, voiceArgs));
        }
        this.tipView.setText(stringBuilder.toString());
        stringBuilder.setLength(0);
    }

}
