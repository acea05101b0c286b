/*
 * Enum with the single constant MOBILE, whose weight the constructor sets to 2.
 */
package unnamed;

public enum PhoneKind {
	
	MOBILE;

	public int weight = -1;

	PhoneKind() {
		weight = 2;
	}

}
