/*
 * Plain data holder for one wallet entry. Amount and expiry are kept as text rather than numbers,
 * and product defaults to null.
 */
package unnamed;

/**
 * One wallet item. kind: 0 server list item, 1 gift balance, 2 caller display, 3 VIP, 4 sent
 * balance. remind shows its action button; status 1 marks it forbidden.
 */
public final class MoneyItem {
	public int kind;
	public boolean remind;
	public String label;
	public String amount;
	public String exceedTime;
	public int status;
	/** The product to buy for this item, or null. */
	public ProductItem product;
}
