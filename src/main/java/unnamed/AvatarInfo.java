package unnamed;

/**
 * Picture of the ring-show entry, kept as JSON in the "app_info" preferences.
 */
public final class AvatarInfo {
	/** Download address of the icon. */
	public String m_icoPath;
}
