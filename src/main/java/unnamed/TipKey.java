/*
 * Enumerates the new-mark keys; the declaration order fixes each constant's ordinal, with NONE at
 * 0.
 */
package unnamed;

/**
 * The "new" marks on tabs and settings rows; name() is the key in the app_new_tip prefs.
 */
public enum TipKey {
	NONE, TarDial, TarContact, TarSetting, TarMoney, Set_More_GetMoney, Set_More_UserManager,
	Set_More_QueryAccout, Set_More_Dial, Set_More_AreaCode, Set_More_Update, Set_More_About,
	Set_More_Help
}
