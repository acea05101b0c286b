/*
 * Plain data holder whose public fields carry no checks.
 */
package unnamed;

/**
 * The system tip the server sent with the login ("systemtip"), shown by SystemTipDialog.
 */
public final class SystemTipData {
	/** 0 or less means no tip. */
	public long m_id;
	public String m_title;
	public String m_describe;
	/** The ok button's text; empty gives the plain ok text. */
	public String m_actionName;
	/** The link that ok opens. */
	public String m_links;
}
