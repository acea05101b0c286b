/*
 * Base for one typed contact detail; ContactDetailView.FieldList shows each one as getLabel()
 * followed by value.
 */
package unnamed;

/**
 * One detail of a contact (phone, email, address, ...): its type, the custom label used when the
 * type is custom, the value, and the kind of detail (1 phone unless the subclass sets another).
 */
public abstract class ContactField {
	public int typeId;
	public String customLabel;
	public String value;
	public int kind = 1;

	/**
	 * The constructor leaves kind at 1; only a subclass changes it.
	 */
	public ContactField(int type, String label, String value) {
		this.typeId = type;
		this.customLabel = label;
		this.value = value;
	}

	/**
	 * The text shown for the type of this detail.
	 */
	public abstract String getLabel();
}
