/*
 * Turns typing in the container's input into items. A space or newline, or an 11-character phone
 * number, creates a ContactItem sent as event 1 and clears the input; other changes send event 3
 * with the text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsafen.voip.widget.layout.SelectInputContainer;

public final class SelectInputTextWatcher implements TextWatcher {
	
	final SelectInputContainer container;
	
	public SelectInputTextWatcher(SelectInputContainer container) {
		this.container = container;
	}
	
	public final void afterTextChanged(Editable editable) {
	}
	
	public final void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence charSeq, int start, int before, int count) {
		// Only insertions are inspected, by their first character: "ab " gives the item "ab",
		// while a lone space just clears the input.
		if (before <= 0 && count > 0) {
			char c = charSeq.charAt(start);
			ContactItem record = null;
			if (c == '\n' || c == ' ') {
				if (charSeq.length() > 1) {
					record = new ContactItem(charSeq.toString().trim());
					if (this.container.listener != null)
						this.container.listener.onEvent(1, record);
				}
				
				// setText re-enters this watcher as a deletion, which sends event 3 with empty
				// text.
				this.container.input.setText("");
				return;
			}
			if (charSeq.length() == 11
					&& NumberValidator.isPhoneNumber(charSeq.toString())) {
				record = new ContactItem(charSeq.toString().trim());
				this.container.input.setText("");
				if (this.container.listener != null)
					this.container.listener.onEvent(1, record);
				return;
			}
		}
		
		if (this.container.listener != null)
			this.container.listener.onEvent(3, charSeq);
	}
}
