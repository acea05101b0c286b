/*
 * Plain holder for one entry of the country list, filled by DataSource when it reads the country
 * table and sorts it.
 */
package unnamed;

/**
 * One country of the country list: name, calling code, flag icon name and the letter it is listed
 * under ('@' keeps it out of the letter headers).
 */
public final class CountryItem {
	public String name;
	public String code;
	public String iconName;
	public char letter;
}
