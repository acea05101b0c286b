package unnamed;

import com.tordano.packet.R;

/**
 * Attribute sets of the app's own widgets, for Context.obtainStyledAttributes.
 */
public final class WidgetStyleable {

	/** DKB_Input: index 0 is the key style (2 is the in-call look). */
	public static final int[] dialKeyboard = R.styleable.dialKeyboard;
}
