/*
 * Contact field of kind 3 for a postal address; the no-argument constructor chains through the
 * private overloads to type 1 with no label and no value.
 */
package unnamed;

public final class AddressField extends ContactField {

	public AddressField() {
		this((byte) 0);
	}

	private AddressField(byte foo) {
		this('\0');
	}

	private AddressField(char bar) {
		this(1, null, null);
	}

	public AddressField(int type, String label, String address) {
		super(type, label, address);
		this.kind = 3;
	}

	@Override
	public final String getLabel() {
		// Type -1 means a custom label; when that label is empty, the provider's address label for
		// 0 is used instead.
		if (-1 == typeId) {
			return StringUtils.isEmpty(customLabel) ? ProviderFactory
					.getInstance().getAddressLabel(0) : customLabel;
		}
		return ProviderFactory.getInstance().getAddressLabel(typeId);
	}

}
