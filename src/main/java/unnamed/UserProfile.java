/*
 * Plain mutable record of the last login. A new one has userId 0, the network on and every other
 * flag off.
 */
package unnamed;

/**
 * The stored login of the last user, kept by {@link ProfileStore}.
 */
public final class UserProfile {
	/** The login name. */
	public String account;
	/** The login password as typed (SessionState.userPassword). */
	public String password;
	/**
	 * The field is a boxed Long, but it starts at 0L, not null.
	 */
	public Long userId = 0L;
	public String sessionKey;
	public boolean loggedIn;
	public boolean autoLogin;
	public boolean savePassword;
	public boolean networkEnabled = true;
	public boolean disabled;
	/** When the login was made (TimeUtil.now()). */
	public long loginTime;
}
