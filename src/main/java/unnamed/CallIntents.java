/*
 * Builds the Intents the app's screens are opened with: each method creates a new empty Intent,
 * with no action or component, and only puts extras into it, so the caller sets the target. The
 * caller variants all end in createCallerFullIntent, and createContactIntentWithType ends in
 * createFullContactIntent, so the rules for optional extras live in those two. Keys are shared
 * with different meanings and types across methods. "type" carries 5, 7, 9, 1 or a dial value, and
 * "cid" holds a Long uid in createContactIntent but a String name in createCallerFullIntent, so a
 * receiver must read each key with the type its sender used.
 */
package unnamed;

import android.content.Intent;

/**
 * Factory for building Intents with bundled extras that the app's views
 * are started with.
 */
public final class CallIntents {

    public static Intent createAreaCodeIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", 5);
        return intent;
    }

    public static Intent createNoFinceIntent(int page) {
        Intent intent = new Intent();
        intent.putExtra("nofince", page);
        return intent;
    }

    public static Intent createContactIntent(int contactType, Long uid) {
        Intent intent = new Intent();
        intent.putExtra("cid", uid);
        intent.putExtra("ctype", contactType);
        return intent;
    }

    /** Same as the full contact intent, without an image path. */
    public static Intent createContactIntentWithType(int contactType, Long uid, String phone, int dial, int index) {
        return createFullContactIntent(contactType, uid, phone, dial, index, null);
    }

    /**
     * Puts "contype", "type" and "index" every time, but "cid", "contactphone" and "imagePath"
     * only when they carry a value, so a receiver must treat those as possibly absent. uid is
     * unboxed for the > 0 test, so it must not be null, and a uid of 0 or less leaves "cid" out.
     */
    public static Intent createFullContactIntent(int contactType, Long uid, String phone, int dial, int index, String imagePath) {
        Intent intent = new Intent();
        intent.putExtra("contype", contactType);
        if (uid > 0L) {
            intent.putExtra("cid", uid);
        }
        if (!StringUtils.isEmpty(phone)) {
            intent.putExtra("contactphone", phone);
        }
        intent.putExtra("type", dial);
        intent.putExtra("index", index);
        if (!StringUtils.isEmpty(null)) {
            intent.putExtra("name", (String) null);
        }
        if (!StringUtils.isEmpty(imagePath)) {
            intent.putExtra("imagePath", imagePath);
        }
        return intent;
    }

    public static Intent createSimContactIntent(Long uid, int index, String name, String phone) {
        Intent intent = new Intent();
        intent.putExtra("conid", uid);
        intent.putExtra("type", index);
        intent.putExtra("sim_name", name);
        intent.putExtra("sim_number", phone);
        return intent;
    }

    public static Intent createIdIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Opens with "nofince" at 0, the same key that createNoFinceIntent sets from its page
     * argument.
     */
    public static Intent createWebIntent(String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("nofince", 0);
        intent.putExtra("mini_title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Shortest caller form: it gives mode 0 and no dial type. Because uid is 0 there is no "uid"
     * extra, and because both names are null there is no "cid" or "showName".
     */
    public static Intent createCallerIntent(String countryCode, String phone, int showNum) {
        return createCallerBoolIntent(countryCode, phone, null, null, true, 0, null, showNum);
    }

    /**
     * Mode 4 is written as 0, so 4 and 0 look the same to the receiver, while other values pass
     * through (2 stays 2). "uid" is added only for a positive uid, which must not be null.
     * "caller" is true and "show_num" is set on every call.
     */
    public static Intent createCallerFullIntent(String countryCode, String phone, String showName, Long uid,
            String displayContactName, int model, int dial, String displayNumber, int showNum) {
        Intent intent = new Intent();
        intent.putExtra("model", model == 4 ? 0 : model);
        intent.putExtra("counry", countryCode);
        intent.putExtra("phone", phone);
        if (uid > 0L) {
            intent.putExtra("uid", uid);
        }
        if (!StringUtils.isEmpty(showName)) {
            intent.putExtra("cid", showName);
        }
        if (displayContactName != null) {
            intent.putExtra("showName", displayContactName);
        }
        // The dial type and its display number travel only together: with dial 0 or less,
        // displayNumber is dropped even when given.
        if (dial > 0) {
            intent.putExtra("type", dial);
            if (displayNumber != null) {
                intent.putExtra("typeValue", displayNumber);
            }
        }
        intent.putExtra("caller", true);
        intent.putExtra("show_num", showNum);
        return intent;
    }

    /**
     * Fixes the mode at 2 and uid at 0, so the result never carries a "uid" extra.
     */
    public static Intent createCallerTypedIntent(String countryCode, String phone, String showName,
            String displayContactName, int dial, String displayNumber, int showNum) {
        return createCallerFullIntent(countryCode, phone, showName, 0L, displayContactName, 2,
                dial, displayNumber, showNum);
    }

    /**
     * Maps showContact to the mode: true gives 0 and false gives 1; uid is fixed at 0.
     */
    public static Intent createCallerBoolIntent(String countryCode, String phone, String showName,
            String displayContactName, boolean showContact, int dial, String displayNumber, int showNum) {
        return createCallerFullIntent(countryCode, phone, showName, 0L, displayContactName,
                showContact ? 0 : 1, dial, displayNumber, showNum);
    }

    public static Intent createMainIntent(boolean main) {
        Intent intent = new Intent();
        intent.putExtra("main", main);
        return intent;
    }

    public static Intent createCheckIntent(boolean check, int model) {
        Intent intent = new Intent();
        intent.putExtra("check", check);
        intent.putExtra("model", model);
        return intent;
    }

    public static Intent createDialSettingsIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", 7);
        return intent;
    }

    /**
     * "tag" appears only for a non-empty tag, while "type" 1 and "money" false are fixed.
     */
    public static Intent createTagMoneyIntent(String tag) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        if (!StringUtils.isEmpty(tag)) {
            intent.putExtra("tag", tag);
        }
        intent.putExtra("money", false);
        return intent;
    }

    public static Intent createFeedbackIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", 9);
        return intent;
    }

    public static Intent createInfoIntent(String info) {
        Intent intent = new Intent();
        intent.putExtra("info", info);
        return intent;
    }
}
