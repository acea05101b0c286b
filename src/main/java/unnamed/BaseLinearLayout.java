/*
 * Abstract LinearLayout base that obliges subclasses to implement setupViews and refreshData; the
 * base itself only forwards the context.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {
	public BaseLinearLayout(Context context) {
		super(context);
	}

	public abstract void setupViews();

	public abstract void refreshData();
}
