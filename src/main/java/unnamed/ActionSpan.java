/*
 * Link whose tap passes the stored context, type and intent to ActionRouter; type starts at NONE
 * and intent at null until the creator sets them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A link in a text that runs an app action (ActionRouter.dispatchAction) with its intent.
 */
public final class ActionSpan extends LinkSpan {
	final Context context;
	public ActionType type = ActionType.NONE;
	public Intent intent;

	public ActionSpan(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		ActionRouter.dispatchAction(context, type, intent, null);
	}
}
