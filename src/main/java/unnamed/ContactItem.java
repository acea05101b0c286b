/*
 * Phone-style contact field holding a value and a type, with type 2 by default. Its labels come
 * from the provider's phone labels, where type 0 stands for a custom label.
 */
package unnamed;

public final class ContactItem extends ContactField {

	public ContactItem() {
		this(null);
	}

	public ContactItem(String value) {
		this(value, 2);
	}

	public ContactItem(String value, int type) {
		this(value, type, null);
	}

	public ContactItem(String value, int type, String label) {
		super(type, label, value);
	}

	@Override
	public final String getLabel() {
		return getValue(false);
	}

	/**
	 * With noTypeUnknown true, any type other than 0 yields "" instead of the provider label. Type
	 * 0 gives the custom label, or the provider's phone label 0 when that label is empty.
	 */
	public final String getValue(boolean noTypeUnknown) {
		if (noTypeUnknown) {
			return typeId == 0 ? StringUtils.isEmpty(customLabel) ? ProviderFactory
					.getInstance().getPhoneLabel(0) : customLabel
					: "";
		} else {
			return typeId == 0 ? StringUtils.isEmpty(customLabel) ? ProviderFactory
					.getInstance().getPhoneLabel(0) : customLabel
					: ProviderFactory.getInstance().getPhoneLabel(typeId);
		}
	}

	/**
	 * The argument's value must be non-null, because equals is called on it.
	 */
	public final boolean sameAs(ContactItem item) {
		return item.value.equals(value) && item.typeId == typeId;
	}

	@Override
	public final String toString() {
		// A value "123" with type 2 gives "123~~2"; a null value gives "~~2".
		return value == null ? "~~" + String.valueOf(typeId) : value + "~~"
				+ String.valueOf(typeId);
	}

}
