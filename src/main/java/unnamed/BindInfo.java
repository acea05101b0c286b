/*
 * A plain record of one account binding, stored and read by BindInfoStore under the pair of id and
 * userId.
 */
package unnamed;

/**
 * One binding of the user's account as the server lists it (getbindinfo "bind"): the phone binding
 * has id -1; state 1 means bound.
 */
public final class BindInfo {
	public long id;
	public long userId;
	public String type;
	/** The bound value, for a phone its number. */
	public String content;
	public int state;
}
