/*
 * Finishes the feedback page's activity; FeedbackSubmitCallback posts it two seconds after a
 * successful submit.
 */
package unnamed;

final class FinishActivityRunnable implements Runnable {
    final FeedbackSubmitCallback owner;

    FinishActivityRunnable(FeedbackSubmitCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.owner.activity.finish();
    }
}
