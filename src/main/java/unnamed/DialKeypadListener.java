/*
 * Handles dial keypad events, where type identifies the key. Type 10 saves the input as a contact
 * and type 12 dials the input. Other types are digit keys whose sender is a Boolean long-press
 * flag. The resulting text is appended, and the input views are refreshed, while the input is at
 * most 21 characters long.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainDial;

public final class DialKeypadListener implements EventCallback {

    final MainDial dial;

    public DialKeypadListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onEvent(int type, Object sender) {
        String num = null;
        // 保存联系人
        if (type == 10) {
            MainDial mainDial = dial;
            if (mainDial.inputText.length() > 0) {
                AppUtils.showAddContactDialog(mainDial, mainDial.inputText);
            } else {
                // With empty input, an OK-only tip dialog is shown instead of the add-contact
                // dialog.
                ConfirmDialog dialog = new ConfirmDialog(mainDial);
                dialog.setIconMode(DialogStyle.TIP);
                dialog.setTitle(R.string.diao_title_string);
                dialog.setMessageRes(R.string.dial_add_phone_tip);
                dialog.setButtons(ButtonLayoutMode.OK_ONLY, null);
                dialog.show();
            }
            return;
        }
        if (type == 12) {
            dial.dialCurrentInput();
            return;
        }
        // For digit events the sender must be a non-null Boolean.
        boolean longPressed = (Boolean) sender;
        if (longPressed) {
            // A long press on existing input acts like a short press: the digit is appended.
            if (dial.getInputView().getText().length() > 0) {
                num = String.valueOf(type);
                longPressed = false;
            } else if (type > 0 && type <= 9) {
                dial.dialSpeedKey(type);
                return;
            }
            // A long press on 0 with empty input yields "+", while with existing input it keeps
            // "0".
            if (type == 0) {
                if (dial.getInputView().getText().length() <= 0) {
                    num = "+";
                }
            } else {
                // Reached only for long presses on keys other than 0 to 9 while the input is
                // empty; these are ignored.
                if (longPressed) {
                    return;
                }
            }
        } else {
            num = String.valueOf(type);
        }

        // The length is checked before appending, so the input can reach 22 characters.
        if (dial.getInputText().length() <= 21) {
            dial.appendInput(num);
            if (dial.getRecords() != null) {
                dial.getOldCallList().setVisibility(View.GONE);
            }
            dial.refreshInputSize();
            dial.refreshPanel();
            dial.updateInputVisibility();
            dial.getSuggestView().setText(dial.getInputText());
            // The title layout is hidden once, when the first character is entered.
            if (dial.getInputText().length() > 0 && dial.getInputText().length() == 1) {
                dial.hideTitleLayout();
            }
        }
    }
}
