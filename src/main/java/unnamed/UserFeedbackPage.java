/*
 * Builds the feedback page from its layout and holds the state its listeners share: the chosen
 * type, the submitting flag, and the input and type button views. One FeedbackTypeClickListener
 * serves all six type buttons. The submit listener and callback are created with the page and
 * reach its fields directly.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.UiProperty;

public final class UserFeedbackPage extends BaseView {
    /**
     * Holds a Boolean. FeedbackSubmitClickListener sets it true when a submit starts, and
     * FeedbackSubmitCallback sets it false when the result is shown.
     */
    Object submitting = false;
    /**
     * Types 1 to 6 match typeButton1 to typeButton6. The page starts with type 4, and the submit
     * listener rejects type 0.
     */
    int selectedType = 4;
    UiProperty activity;
    EditText contactInput;
    EditText qqInput;
    EditText bodyInput;
    Button typeButton1;
    Button typeButton2;
    Button typeButton3;
    Button typeButton4;
    Button typeButton5;
    Button typeButton6;
    public View.OnClickListener submitClickListener = new FeedbackSubmitClickListener(this);
    ResultCallback submitCallback = new FeedbackSubmitCallback(this);

    public UserFeedbackPage(UiProperty activity) {
        super(activity);
        this.activity = activity;
        this.inflateView(R.layout.ui_view_user_feedback);

        this.contactInput = (EditText) this.getRootView().findViewById(R.id.user_feedback_contact);
        this.qqInput = (EditText) this.getRootView().findViewById(R.id.user_feedback_qq);
        this.bodyInput = (EditText) this.getRootView().findViewById(R.id.user_feedback_body);
        this.typeButton1 = (Button) this.getRootView().findViewById(R.id.ui_view_freeback_type_1);
        this.typeButton2 = (Button) this.getRootView().findViewById(R.id.ui_view_freeback_type_2);
        this.typeButton3 = (Button) this.getRootView().findViewById(R.id.ui_view_freeback_type_3);
        this.typeButton4 = (Button) this.getRootView().findViewById(R.id.ui_view_freeback_type_4);
        this.typeButton5 = (Button) this.getRootView().findViewById(R.id.ui_view_freeback_type_5);
        this.typeButton6 = (Button) this.getRootView().findViewById(R.id.ui_view_freeback_type_6);

        FeedbackTypeClickListener typeListener = new FeedbackTypeClickListener(this);
        this.typeButton1.setOnClickListener(typeListener);
        this.typeButton2.setOnClickListener(typeListener);
        this.typeButton3.setOnClickListener(typeListener);
        this.typeButton4.setOnClickListener(typeListener);
        this.typeButton5.setOnClickListener(typeListener);
        this.typeButton6.setOnClickListener(typeListener);
    }

    /**
     * Called by the type listener to show the tip for the chosen type in the body field.
     */
    final void showBodyHint(int hintRes) {
        this.bodyInput.setHint(hintRes);
    }
}
