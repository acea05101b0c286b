/*
 * Lookup tables mapping 1-based ButtonLayoutMode and DialogStyle constants to small case numbers.
 * setButtons and setIconMode switch on these numbers. A slot left at 0, or one whose constant is
 * missing at run time, falls to the default case.
 */
package unnamed;

/**
 * Maps button modes and icon styles to the case indices used by the dialogs.
 */
final class DialogSwitchMaps {

	static final int[] buttonModes = new int[ButtonLayoutMode.values().length];
	static final int[] iconStyles;

	static {
		try {
			buttonModes[ButtonLayoutMode.OK_CANCEL - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			buttonModes[ButtonLayoutMode.OK_ONLY - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			buttonModes[ButtonLayoutMode.CANCEL - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
		iconStyles = new int[DialogStyle.values().length];
		try {
			iconStyles[DialogStyle.INFO - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			iconStyles[DialogStyle.ERROR - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			iconStyles[DialogStyle.WARNING - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			iconStyles[DialogStyle.DEFAULT - 1] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
