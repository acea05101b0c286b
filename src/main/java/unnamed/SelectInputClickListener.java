/*
 * A tap on the attached view calls focusInput on the owning SelectInputContainer, the same as
 * SelectInputButtonListener does.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputClickListener implements View.OnClickListener {
	
	final SelectInputContainer container;
	
	public SelectInputClickListener(SelectInputContainer container) {
		this.container = container;
	}
	
	public final void onClick(View view) {
		this.container.focusInput();
	}
}
