/*
 * Contact field of kind 3 for a phone number; the no-argument constructor chains to type 1. Type 0
 * uses the custom label, or the provider's phone label 0 when that label is empty; other types use
 * the provider's phone label for the type.
 */
package unnamed;

public final class TelephoneField extends ContactField {

	public TelephoneField() {
		this((byte) 0);
	}

	private TelephoneField(byte foo) {
		this('\0');
	}

	private TelephoneField(char bar) {
		this(1, null, null);
	}

	public TelephoneField(int type, String label, String phoneNumber) {
		super(type, label, phoneNumber);
		this.kind = 3;
	}

	@Override
	public final String getLabel() {
		if (typeId == 0) {
			return StringUtils.isEmpty(customLabel) ? ProviderFactory
					.getInstance().getPhoneLabel(0) : customLabel;
		}
		return ProviderFactory.getInstance().getPhoneLabel(typeId);
	}

}
