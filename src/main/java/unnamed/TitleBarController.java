/*
 * Shows or hides the contact tab's title layout and letter bar as the search box gains or loses
 * text, and can put away the soft keyboard. The owner must set titleLayout and letterScrollBar
 * before the first edit, and must call setSearchLayout to hook up the watcher. Until then collapse
 * does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tordano.packet.R;

/**
 * Title bar of the contact tab: while the search box holds text, the title bar and the letter bar
 * give way to the results. collapse() hides the keyboard and takes the focus off the search box.
 */
public final class TitleBarController implements TextWatcher {
	final Context context;
	public View titleLayout;
	public LetterScrollBar letterScrollBar;
	TextView searchInput;

	public TitleBarController(Context context) {
		this.context = context;
	}

	/** The layout holding the search box (widgetview_search_autocomplete). */
	public final void setSearchLayout(View layout) {
		searchInput = (TextView) layout.findViewById(R.id.widgetview_search_autocomplete);
		// Registering this object as the watcher makes afterTextChanged run on every edit,
		// including the edit that empties the box.
		searchInput.addTextChangedListener(this);
	}

	public final void collapse() {
		// There is nothing to hide unless the box has been set and holds the focus right now.
		if (searchInput == null || !searchInput.hasFocus())
			return;
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		// Once focus is dropped, hasFocus fails, so a second collapse returns at once.
		searchInput.clearFocus();
	}

	@Override
	public final void afterTextChanged(Editable text) {
		// Any text, even a single space, hides both views; emptying the box brings them back.
		int visibility = text.length() > 0 ? View.GONE : View.VISIBLE;
		titleLayout.setVisibility(visibility);
		letterScrollBar.setVisibility(visibility);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
