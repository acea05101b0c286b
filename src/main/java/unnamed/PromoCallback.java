/*
 * Lets the owner of a PromoDialog react to the button the user pressed.
 */
package unnamed;

public interface PromoCallback {

	/**
	 * Called with ok or cancel before the promo dialog is cancelled.
	 */
	void onPromoResult(DialogButton button, PromoDialog dialog);
}
