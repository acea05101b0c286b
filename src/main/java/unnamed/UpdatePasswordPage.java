/*
 * Builds the change-password page from its layout and wires its parts: clear buttons, a
 * show-password box, watchers on both password fields and a touch listener on the root. The fields
 * start shown in plain text and with no text input type. A runnable posted on the page's handler
 * sets their input type 200 ms later. All views are found before any listener is attached, and the
 * listeners reach those fields through the page.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;

public final class UpdatePasswordPage extends BaseView {
    /**
     * Created on the constructing thread, so it posts to that thread's looper; the constructor
     * uses it for the delayed input enable.
     */
    Handler handler = new Handler();
    UiProperty activity;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    CheckBox showPasswordCheck;
    ImageView clearButton1;
    ImageView clearButton2;
    View rootView;
    InputMethodManager inputMethodManager;
    /**
     * Public, so code outside this class can attach the submit handler.
     */
    public View.OnClickListener clickListener = new PasswordSubmitClickListener(this);
    private View.OnClickListener clearClickListener = new PasswordClearClickListener(this);
    ResultCallback updateCallback = new PasswordUpdateCallback(this);

    public UpdatePasswordPage(UiProperty activity) {
        super(activity);
        this.activity = activity;
        this.inflateView(R.layout.ui_view_user_update_pwd);
        View rootView = this.getRootView();
        this.rootView = rootView;

        this.newPasswordInput = (EditText) this.getRootView().findViewById(R.id.user_update_pwd_1);
        this.confirmPasswordInput = (EditText) this.getRootView().findViewById(R.id.user_update_pwd_2);
        this.showPasswordCheck = (CheckBox) this.getRootView().findViewById(R.id.user_update_pwd_show);
        this.clearButton1 = (ImageView) this.getRootView().findViewById(R.id.user_update_pwd_clear1);
        this.clearButton2 = (ImageView) this.getRootView().findViewById(R.id.user_update_pwd_clear2);

        // The box is checked before PasswordVisibilityListener is attached, so that listener does
        // not fire here. The two fields therefore get the plain-text transformation directly, to
        // match the checked box.
        this.showPasswordCheck.setChecked(true);
        this.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        this.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        this.clearButton1.setOnClickListener(this.clearClickListener);
        this.clearButton2.setOnClickListener(this.clearClickListener);
        // Input is disabled at first and enabled again shortly after
        this.newPasswordInput.setInputType(InputType.TYPE_NULL);
        this.confirmPasswordInput.setInputType(InputType.TYPE_NULL);
        this.handler.postDelayed(new EnablePasswordInputRunnable(this), 200L);
        this.showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        this.newPasswordInput.addTextChangedListener(new NewPasswordTextWatcher(this));
        this.confirmPasswordInput.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        this.rootView.setOnTouchListener(new PageTouchListener(this));

        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
