/*
 * Plain data with no behaviour; check m_id before showing anything, since 0 or less means there is
 * no promo.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The promo the server sent with the login ("promoto"), shown once by PromoDialog.
 */
public final class PromoInfo {
	/** 0 or less means no promo. */
	public long m_id;
	/** The title's parts, each drawn in the colour at the same index of m_titleNameColor. */
	public ArrayList<String> m_titleName;
	public ArrayList<String> m_titleNameColor;
	public String m_describe;
	/** The ok button's text; empty gives the plain ok text. */
	public String m_actionName;
	/** The link that ok opens. */
	public String m_links;
}
