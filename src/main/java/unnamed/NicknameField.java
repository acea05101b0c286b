/*
 * Contact field of kind 6 for a nickname, type 0 by default; type 0 gets a fixed string literal as
 * its label and every other type gets "".
 */
package unnamed;

public final class NicknameField extends ContactField {

	public NicknameField() {
		this(null);
	}

	public NicknameField(int type, String label, String nickname) {
		super(type, label, nickname);
		this.kind = 6;
	}

	public NicknameField(String nickname) {
		this(0, null, nickname);
	}

	@Override
	public final String getLabel() {
		return typeId == 0 ? "\u6635\u79f0" : "";
	}

}
