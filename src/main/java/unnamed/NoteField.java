/*
 * Contact field of kind 8 for a note, with type 0 and no custom label; its label comes from the
 * TYPE_NOTE string resource.
 */
package unnamed;

import com.tordano.packet.R;

public final class NoteField extends ContactField {

	public NoteField() {
		this(null);
	}

	public NoteField(String value) {
		this(value, (byte) 0);
	}

	private NoteField(String value, byte foo) {
		super(0, null, value);
		this.kind = 8;
	}

	@Override
	public final String getLabel() {
		return ResourceUtils.getString(R.string.TYPE_NOTE);
	}
}
