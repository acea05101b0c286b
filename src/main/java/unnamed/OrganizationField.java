/*
 * A ContactField of kind 5 whose label the contacts provider supplies by type id.
 */
package unnamed;

/**
 * A contact's organization (company). kind is 5. Type 0 (custom) uses the custom label.
 */
public final class OrganizationField extends ContactField {

	public OrganizationField(int type, String label, String company) {
		super(type, label, company);
		this.kind = 5;
	}

	@Override
	public final String getLabel() {
		// A custom type with no label typed falls back to the provider's label for type 0.
		if (typeId == 0) {
			return StringUtils.isEmpty(customLabel) ? ProviderFactory.getProvider()
					.getOrganizationTypeLabel(0) : customLabel;
		}
		return ProviderFactory.getProvider().getOrganizationTypeLabel(typeId);
	}
}
