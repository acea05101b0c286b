/*
 * Contact field of kind 5 holding a birthday string; the no-argument constructor chains to type 1,
 * and the label is the same fixed string literal for every type.
 */
package unnamed;

public final class BirthdayField extends ContactField {

	public BirthdayField() {
		this((byte) 0);
	}

	private BirthdayField(byte foo) {
		this('\0');
	}

	private BirthdayField(char bar) {
		this(1, null, null);
	}

	public BirthdayField(int type, String label, String birthdayStr) {
		super(type, label, birthdayStr);
		this.kind = 5;
	}

	@Override
	public final String getLabel() {
		return "\u751f\u65e5";
	}

}
