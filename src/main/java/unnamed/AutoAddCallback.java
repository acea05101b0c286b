/*
 * Runs both stages of the auto-add toggle that ShowNumberView.toggleAutoAdd starts. The worker
 * stage (onUiThread false) asks ServerApi.setDisplay for the opposite of owner.autoAdd. On an ok
 * reply it stores that value as the busy setting and in autoAdd, then completes the task with an
 * ActivityResult. The UI stage cancels the popup, then redraws the checkbox and shows the message
 * briefly on success, or shows it in an error dialog.
 */
package unnamed;

final class AutoAddCallback implements ResultCallback {
    final ShowNumberView owner;

    AutoAddCallback(ShowNumberView showNumberView) {
        this.owner = showNumberView;
    }

    @Override
    public final void onResult(ActivityResult activityResult) {
        boolean newAutoAdd = true;
        if (activityResult.onUiThread) {
            this.owner.getEntityActivity().getPopupDialog().cancel();
            if (activityResult != null) {
                if (((Boolean) activityResult.data).booleanValue()) {
                    this.owner.refreshCheckBox();
                    this.owner.getEntityActivity().getProgressDialog(Boolean.valueOf(false)).setText(activityResult.message.toString()).show(2);
                    return;
                }
                AppUtils.showErrorDialog(this.owner.getActivity(), activityResult.message.toString());
                return;
            }
            return;
        }
        ActivityResult result = new ActivityResult(Boolean.valueOf(false));
        AuthResult httpRequest = ServerApi.setDisplay(!this.owner.autoAdd);
        if (httpRequest.success) {
            if (httpRequest.isSuccess()) {
                result.data = true;
                DialUtil.setShowNumberAutoBusy(null, !this.owner.autoAdd);
                if (this.owner.autoAdd) {
                    newAutoAdd = false;
                }
                // Ends up as the opposite of the old autoAdd (true becomes false, false becomes
                // true), which matches the value just sent to the server.
                this.owner.autoAdd = newAutoAdd;
            }
            result.message = httpRequest.getMessage();
        } else {
            result.message = httpRequest.errorMessage;
        }
        activityResult.getTask().setResult(result);
        activityResult.getTask().complete();
    }
}
