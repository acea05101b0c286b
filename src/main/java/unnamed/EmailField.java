/*
 * Contact field of kind 2 for an email address; the no-argument constructor chains to type 1. Type
 * 0 uses the custom label, or the provider's email label 0 when that label is empty; other types
 * use the provider's label for the type.
 */
package unnamed;

public final class EmailField extends ContactField {

	public EmailField() {
		this((byte) 0);
	}

	private EmailField(byte unused) {
		this('\0');
	}

	private EmailField(char unused) {
		this(1, null, null);
	}

	public EmailField(int type, String label, String address) {
		super(type, label, address);
		this.kind = 2;
	}

	@Override
	public final String getLabel() {
		if (typeId == 0) {
			return StringUtils.isEmpty(customLabel) ? ProviderFactory
					.getInstance().getEmailLabel(0) : customLabel;
		}
		return ProviderFactory.getInstance().getEmailLabel(typeId);
	}
}
