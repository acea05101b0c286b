/*
 * Click handler for the dial screen's title and panel buttons, dispatching on the view ID. The
 * delete button removes the character before the cursor and copies the text into the stored input.
 * It then shows the match list when input remains, or the old call list and panel 1 when the input
 * is empty, and refreshes the input size, suggestion text and visibility.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainDial;

public final class DialButtonClickListener implements View.OnClickListener {

    final MainDial dial;

    public DialButtonClickListener(MainDial view) {
        dial = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_title_delete_input:
            int i = dial.getInputView().getSelectionStart();
            // With the cursor at position 0 nothing is deleted, but the refresh steps below still
            // run.
            if (i > 0) {
                // Removes exactly one character to the left of the cursor; for example, cursor 3
                // in "1234" leaves "124".
                dial.getInputView().getText().delete(i - 1, i);
            }
            dial.setInputText(dial.getInputView().getText().toString());
            if (dial.getInputText().length() > 0) {
                // The match list is shown only when both lists exist, so the two lists never end
                // up hidden together.
                if (dial.getMatchList() != null
                    && dial.getOldCallList() != null) {
                    dial.getMatchList().setVisibility(View.VISIBLE);
                    dial.getOldCallList().setVisibility(View.GONE);
                }
            } else {
                if (dial.getMatchList() != null) {
                    dial.getMatchList().setVisibility(View.GONE);
                }
                if (dial.getOldCallList() != null) {
                    dial.getOldCallList().setVisibility(View.VISIBLE);
                }

                dial.switchPanel(1);
            }
            dial.refreshInputSize();
            dial.getSuggestView().setText(dial.getInputText());
            dial.updateInputVisibility();
            break;
        case R.id.view_title_btn_more_right:
            MoreMenu.show(dial, dial.getMoreButton());
            break;
        case R.id.dial_panel_tip_btn:
            // Panel 2 when there is input, otherwise panel 1; DialPanelToggleListener uses the
            // same rule.
            dial.switchPanel(dial.getInputText().length() > 0 ? 2 : 1);
            break;
        case R.id.dial_empty_tip_close:
            dial.hideEmptyTip();
            dial.updateListVisibility();
            break;
        case R.id.view_title_search_number:
            ActionRouter.dispatchAction(dial, ActionType.ui_publicnum, null, null);
            break;
        case R.id.main_dial_money_layout:
            dial.refreshMoney(true, null);
            break;
        }
    }
}
