/*
 * Plain data holder with public fields and no behaviour.
 */
package unnamed;

/**
 * One place in the CitySelect list; isLeaf when it has no further level.
 */
public final class CitySelectItem {
	public String name;
	public long id;
	public boolean isLeaf;
}
