/*
 * Plain data with no behaviour; title and highlight are parallel lists, read index by index.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A product of the recharge list. Public fields travel as JSON (extra "info") to the pay screen.
 */
public final class ProductItem {
	public long id;
	public boolean flag;
	public String imageUrl;
	/** Pay types, comma separated ("2,3,8"). */
	public String payTypes;
	public String summary;
	public String description;
	/** The money text, shown as the tip of the card panels. */
	public String moneyTip;
	/** Title parts, each in the colour of the same index in highlight. */
	public ArrayList<String> title;
	public ArrayList<String> highlight;
	public String tags;
	public String hotColor;
	public String infoColor;
	public String url;
	public String linkText;
}
