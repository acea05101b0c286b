/*
 * A ClickableSpan that does nothing on click and only controls how its link text is drawn.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
	boolean useDefaultStyle = true;

	public LinkSpan() {
		useDefaultStyle = true;
	}

	@Override
	public void onClick(View widget) {

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// With useDefaultStyle the platform's standard link look applies; otherwise the text takes
		// the link color without an underline.
		if (useDefaultStyle)
			super.updateDrawState(ds);
		else {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}
}
