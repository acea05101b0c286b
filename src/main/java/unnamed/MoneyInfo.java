/*
 * Plain data holder. Money and expiry are kept as text, and items stays null until something fills
 * it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The user's wallet: the basic balance, its expiry and status, and its other items.
 */
public final class MoneyInfo {
	public String money;
	public String exceedTime;
	/** 0 normal, 1 forbidden; AccountInfoHandler also shows 2. */
	public int status;
	public ArrayList<MoneyItem> items;
}
