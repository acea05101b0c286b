/*
 * Reads the bound phone number from BindInfoStore.
 */
package unnamed;

/**
 * The current user's account details kept on the phone.
 */
public final class UserAccount {
	/** The phone number bound to the account (BindInfoStore id -1, state 1), or null. */
	public static String getBoundPhone() {
		BindInfo info = BindInfoStore.findById(-1);
		// With no record, or with any state other than 1, the result is null.
		return info != null && info.state == 1 ? info.content : null;
	}
}
