/*
 * Maps each ViewType ordinal to a small case number for switch statements over ViewType. The array
 * has one slot per constant (33), and the static block fills 31 of them with 1 to 31. NONE and
 * VAttes are not listed and keep 0, which matches no case. Each assignment has its own try, so a
 * constant absent from the ViewType loaded at run time throws NoSuchFieldError only for that
 * entry: its slot stays 0 and the rest still load.
 */
package unnamed;

/**
 * Ordinal lookup table for switches over {@link ViewType}.
 */
final class ViewTypeOrdinals {
    /**
     * Indexed by ordinal, not by case number: VGetPwd has ordinal 1 and gets 1, while
     * VPayTypeSelect has ordinal 32 and gets 15. The table is built from the live ordinals, so
     * reordering ViewType moves entries without changing their case numbers.
     */
    static final int[] $SwitchMap$unnamed$ViewType = new int[ViewType.values().length];

    static {
        try {
            // Case numbers follow the order of this block, not the enum order, so VShowAccout
            // (ordinal 10) is case 3.
            $SwitchMap$unnamed$ViewType[ViewType.VGetPwd.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VShowContact.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VShowAccout.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VContactEdit.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VSimContactEdit.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VBindPhone.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VQueryTariffTable.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VSelectPhonelist.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VSelectContact.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VSelectPublicContact.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VContactSyn.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VCallShowNumberServer.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VReadData.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VShowCallLog.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VPayTypeSelect.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VAdWall.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VUserVipServer.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VCallFashDial.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VAdWallMoney.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VAdWallFree.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VAdWallAppShow.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VAdWallManager.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VContactBinessList.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VTheSong.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VTheSongSubmit.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.VShowImage.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // The last five cases, 27 to 31, cover the A-prefixed constants.
            $SwitchMap$unnamed$ViewType[ViewType.ACallMain.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.ACitySelect.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.ACounrySelect.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.AShowWall.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ViewType[ViewType.AProperty.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
    }
}
