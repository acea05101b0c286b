/*
 * A tap on the attached button calls focusInput on the owning SelectInputContainer and does
 * nothing else.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputButtonListener implements View.OnClickListener {
	
	final SelectInputContainer container;
	
	public SelectInputButtonListener(SelectInputContainer container) {
		this.container = container;
	}
	
	public final void onClick(View view) {
		this.container.focusInput();
	}
}
