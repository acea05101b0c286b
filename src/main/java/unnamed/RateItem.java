/*
 * Plain holder of one call rate's four strings, which TariffAdapter shows row by row.
 */
package unnamed;

/**
 * One call rate: the dialling code ("+86"), the country in Chinese and English, and the price.
 */
public final class RateItem {
	public String zone;
	public String country;
	public String encountry;
	public String price;
}
