/*
 * Does the feedback submit work for the page. On the pass without onUiThread, it sends the chosen
 * type and the three inputs to the server and hands an ActivityResult to its task. On the UI pass,
 * it shows that result and lets the next submit through.
 */
package unnamed;

final class FeedbackSubmitCallback implements ResultCallback {
    final UserFeedbackPage owner;

    FeedbackSubmitCallback(UserFeedbackPage page) {
        this.owner = page;
    }

    /**
     * Runs twice for each submit. If onUiThread is unset, it calls the server and publishes a
     * ActivityResult. If it is set, it shows that result and clears the in-flight flag.
     */
    @Override
    public final void onResult(ActivityResult loadResult) {
        ActivityResult result;
        AuthResult authResult;

        if (loadResult.onUiThread) {
            // On success with a message, the contact and body inputs are cleared but the QQ input
            // is kept, and the activity finishes two seconds later.
            if (loadResult.success.equals(true) && loadResult.message != null) {
                this.owner.contactInput.setText("");
                this.owner.bodyInput.setText("");
                this.owner.activity.showMessageDialog((String) loadResult.message);
                this.owner.getRootView().postDelayed(
                        new FinishActivityRunnable(this), 2000L);
            } else if ((loadResult.success != null) && (loadResult.message != null)) {
                this.owner.activity.showMessageDialog((String) loadResult.message);
            }
            // Cleared on every UI pass, success or not, so a later submit is accepted again.
            this.owner.submitting = false;
            return;
        }

        // Starts as failed. Success becomes true only when the call succeeded and isSuccess also
        // holds; the message comes from getMessage, or from errorMessage when the call itself
        // failed.
        result = new ActivityResult(Boolean.valueOf(false));
        authResult = ServerApi.submitFeedback(this.owner.selectedType,
                this.owner.qqInput.getText().toString(),
                this.owner.contactInput.getText().toString(),
                this.owner.bodyInput.getText().toString());
        if (authResult.success) {
            if (authResult.isSuccess()) {
                result.success = true;
                result.message = authResult.getMessage();
            } else {
                result.message = authResult.getMessage();
            }
        } else {
            result.message = authResult.errorMessage;
        }
        loadResult.getTask().setResult(result);
        loadResult.getTask().complete();
    }
}
