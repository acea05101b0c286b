/*
 * Plain data holder with public fields and no behaviour of its own.
 */
package unnamed;

/**
 * The recharge tab's ad ("comminfo" of the product list): whether it shows, its page and height.
 */
public final class CommInfo {
	public boolean enabled;
	public String url;
	/** Height in dp. */
	public int height;
}
