/*
 * Both singletons are created lazily under the class lock; getProvider always hands back one
 * shared SDK_3 that the label methods forward to, while getWebExtension makes a new SDK_7 on every
 * call.
 */
package unnamed;

import com.melvoto.library.phonesdk.SDK_3;
import com.melvoto.library.phonesdk.SDK_7;
import com.tordano.packet.R;

/**
 * Hands out the phone SDK implementations, and names contact detail types through the contacts
 * provider.
 */
public final class ProviderFactory {
	private static ContactsProvider provider = null;
	private static ProviderFactory instance = null;

	public static synchronized ContactsProvider getProvider() {
		if (provider == null) {
			// The first call fixes the provider for the process, and nothing here replaces it.
			provider = new SDK_3();
		}
		return provider;
	}

	public static synchronized ProviderFactory getInstance() {
		if (instance == null) {
			instance = new ProviderFactory();
		}
		return instance;
	}

	/**
	 * Name given to a contact that has neither a name nor a number.
	 */
	public static String getDefaultName() {
		return ResourceUtils.getString(R.string.contact_default_name);
	}

	public static WebViewSdk getWebExtension() {
		return new SDK_7();
	}

	/**
	 * Instance methods, yet they use only the static provider.
	 */
	public final String getPhoneLabel(int type) {
		return getProvider().getPhoneTypeLabel(type);
	}

	public final String getEmailLabel(int type) {
		return getProvider().getEmailTypeLabel(type);
	}

	public final String getAddressLabel(int type) {
		return getProvider().getAddressTypeLabel(type);
	}
}
