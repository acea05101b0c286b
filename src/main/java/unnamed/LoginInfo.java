package unnamed;

/**
 * Settings the server gives the user at login.
 */
public final class LoginInfo {
	/** True to offer recharge; false shows the ad wall in its place. */
	public boolean m_showMoney = true;
}
