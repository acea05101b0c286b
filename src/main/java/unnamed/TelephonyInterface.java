package unnamed;

/**
 * The phone's hidden ITelephony service as the app would call it. The platform object does not
 * implement it, so AppGlobals' cast fails there and telephony stays null.
 */
public interface TelephonyInterface {
}
