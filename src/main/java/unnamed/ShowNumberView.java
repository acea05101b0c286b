/*
 * Screen for the number display service: it shows the price, a button to open the service, a
 * recharge button and an auto-add checkbox. initViews runs only when SessionState.ensureLoggedIn
 * passes. It reads the main extra, wires every button to one ShowNumberClickListener, and starts
 * with autoAdd false and the auto-add widgets hidden. The callbacks and listeners keep a reference
 * to this view and read or change autoAdd, isMain and the checkbox directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;

public final class ShowNumberView extends EntityView {
    /**
     * Local copy of the auto-add setting. AutoAddCallback flips it only after the server accepts
     * the change, and refreshCheckBox draws it.
     */
    boolean autoAdd = false;

    Activity activity2;
    Button goButton1;
    Button goButton2;
    Button backButton;
    ImageView autoAddImage;
    TextView autoAddText;

    /**
     * Set from the main intent extra; when true, BusyDialogListener opens the dial screen before
     * closing the activity.
     */
    boolean isMain = false;

    ResultCallback autoAddCallback = new AutoAddCallback(this);
    ResultCallback openServiceCallback = new BusyCallCallback(this);
    View.OnClickListener clickListener = new ShowNumberClickListener(this);

    public ShowNumberView(Context context, EntityActivity entityActivity) {
        super(context, entityActivity);
        inflateView(R.layout.ui_view_user_call_shownumber);
    }

    @Override
    public final void initViews() {
        if (SessionState.ensureLoggedIn(getEntityActivity(), false)) {
            this.activity2 = getEntityActivity();
            this.isMain = getIntent().getBooleanExtra("main", false);
            ((TextView) findViewById(R.id.ui_view_user_call_shownumber_money)).setText(DialUtil.getDisplayPrice());
            this.backButton = (Button) findViewById(R.id.view_title_back_button);
            this.goButton1 = (Button) findViewById(R.id.ui_view_call_shownumber_go1);
            this.goButton2 = (Button) findViewById(R.id.ui_view_call_shownumber_go2);
            this.autoAddImage = (ImageView) findViewById(R.id.ui_view_call_shownumber_auto_add);
            this.autoAddText = (TextView) findViewById(R.id.ui_view_call_shownumber_auto_add2);
            this.autoAddImage.setVisibility(View.GONE);
            this.autoAddText.setVisibility(View.GONE);
            this.autoAdd = false;
            refreshCheckBox();
            this.goButton1.setOnClickListener(this.clickListener);
            this.goButton2.setOnClickListener(this.clickListener);
            this.backButton.setOnClickListener(this.clickListener);
            this.autoAddImage.setOnClickListener(this.clickListener);
            this.autoAddText.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void release() {
    }

    /**
     * Picks the selected box image when autoAdd is true and the plain one otherwise; it never
     * changes the widgets' visibility.
     */
    final void refreshCheckBox() {
        if (this.autoAdd) {
            this.autoAddImage.setImageResource(R.drawable.ui_check_box_sel);
        } else {
            this.autoAddImage.setImageResource(R.drawable.ui_check_box);
        }
    }

    final void toggleAutoAdd() {
        // The title names the coming change: open when autoAdd is false now, close when it is
        // true. The popup cannot be cancelled, so it stays until AutoAddCallback cancels it in the
        // UI stage.
        getEntityActivity().getPopupDialog().setTitle(!this.autoAdd ? R.string.view_user_call_shownumber_auto_status_open : R.string.view_user_call_shownumber_auto_status_close);
        getEntityActivity().getPopupDialog().setCancelable(false);
        getEntityActivity().getPopupDialog().show();

        Presenter presenter = new Presenter();
        // The same callback serves both stages; AutoAddCallback tells them apart by
        // activityResult.onUiThread.
        presenter.setCallbacks(this.autoAddCallback, this.autoAddCallback);
        presenter.start();
    }

}
