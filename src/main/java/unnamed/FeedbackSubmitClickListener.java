/*
 * Checks the feedback form and starts a submit: a type must be chosen, the body must not be empty,
 * and a QQ number or another contact must be given. Each failure shows its own message and stops.
 * Otherwise the submitting flag blocks a second submit until FeedbackSubmitCallback clears it.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final UserFeedbackPage owner;

    FeedbackSubmitClickListener(UserFeedbackPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        Presenter presenter;
        if (this.owner.selectedType == 0) {
            this.owner.activity.showPage(R.string.user_feedback_category_error);
            return;
        }
        if (StringUtils.isEmpty(this.owner.bodyInput.getText().toString())) {
            this.owner.activity.showPage(R.string.user_feedback_body_error);
            this.owner.bodyInput.requestFocus();
            return;
        }
        // Both fields are trimmed, so whitespace alone counts as empty; one filled field is
        // enough.
        if (this.owner.qqInput.getText().toString().trim().length() <= 0 &&
                this.owner.contactInput.getText().toString().trim().length() <= 0) {
            this.owner.activity.showPage(R.string.user_feedback_contact_empty);
            this.owner.qqInput.requestFocus();
            return;
        }

        synchronized (this.owner.submitting) {
            if ((Boolean) this.owner.submitting) {
                return;
            }
            this.owner.submitting = true;
        }

        presenter = new Presenter();
        // The same callback object fills both roles and tells them apart by onUiThread.
        presenter.setCallbacks(this.owner.submitCallback, this.owner.submitCallback);
        presenter.start();
    }
}
