/*
 * Lists the screens an activity can show and turns a stored name back into one of them.
 */
package unnamed;

/**
 * Identifies which view an activity should show.
 */
public enum ViewType {
    NONE,
    VGetPwd,
    VTheSong,
    VTheSongSubmit,
    VContactBinessList,
    VContactEdit,
    VSimContactEdit,
    VShowContact,
    VBindPhone,
    VQueryTariffTable,
    VShowAccout,
    VSelectPhonelist,
    VSelectContact,
    VContactSyn,
    VCallFashDial,
    VCallShowNumberServer,
    VUserVipServer,
    VSelectPublicContact,
    VReadData,
    VShowCallLog,
    VShowImage,
    VAttes,
    AShowWall,
    ACallMain,
    AProperty,
    ACitySelect,
    ACounrySelect,
    VAdWall,
    VAdWallMoney,
    VAdWallFree,
    VAdWallAppShow,
    VAdWallManager,
    VPayTypeSelect;

    /**
     * Matching is exact and case-sensitive: "VShowCallLog" gives VShowCallLog, while null,
     * "vshowcalllog" or an unknown name gives NONE instead of an exception.
     */
    public static ViewType fromName(String name) {
        if (name != null) {
            try {
                ViewType viewType = valueOf(name);
                if (viewType != null) {
                    return viewType;
                }
            } catch (IllegalArgumentException e) {
                // unknown names fall back to NONE
            }
        }
        return NONE;
    }
}
