/*
 * Keeps one of the six feedback type buttons selected. On each click, the button for the current
 * selectedType gets the plain icon back. Then the clicked button gets the selected icon, becomes
 * selectedType (1 to 6) and puts its tip in the body hint.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;

final class FeedbackTypeClickListener implements View.OnClickListener {
    final UserFeedbackPage owner;

    FeedbackTypeClickListener(UserFeedbackPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        // Clears the old selection first; a selectedType outside 1 to 6, such as 0, matches no
        // case and resets no button.
        switch (this.owner.selectedType) {
            case 1: {
                this.owner.typeButton1.setBackgroundResource(R.drawable.ui_view_freeback_type_ico);
                break;
            }
            case 2: {
                this.owner.typeButton2.setBackgroundResource(R.drawable.ui_view_freeback_type_ico);
                break;
            }
            case 3: {
                this.owner.typeButton3.setBackgroundResource(R.drawable.ui_view_freeback_type_ico);
                break;
            }
            case 4: {
                this.owner.typeButton4.setBackgroundResource(R.drawable.ui_view_freeback_type_ico);
                break;
            }
            case 5: {
                this.owner.typeButton5.setBackgroundResource(R.drawable.ui_view_freeback_type_ico);
                break;
            }
            case 6: {
                this.owner.typeButton6.setBackgroundResource(R.drawable.ui_view_freeback_type_ico);
            }
            default:
                break;
        }
        // Example: with type 4 selected, clicking button 2 resets button 4, sets type 2 and shows
        // tip 2. Clicking the selected button again resets it and then selects it once more, so it
        // stays selected.
        switch (view.getId()) {
            case R.id.ui_view_freeback_type_1: {
                this.owner.selectedType = 1;
                this.owner.typeButton1.setBackgroundResource(R.drawable.ui_view_freeback_type_ico_s);
                this.owner.showBodyHint(R.string.user_feedback_category_tip_1);
                break;
            }
            case R.id.ui_view_freeback_type_2: {
                this.owner.selectedType = 2;
                this.owner.typeButton2.setBackgroundResource(R.drawable.ui_view_freeback_type_ico_s);
                this.owner.showBodyHint(R.string.user_feedback_category_tip_2);
                break;
            }
            case R.id.ui_view_freeback_type_3: {
                this.owner.selectedType = 3;
                this.owner.typeButton3.setBackgroundResource(R.drawable.ui_view_freeback_type_ico_s);
                this.owner.showBodyHint(R.string.user_feedback_category_tip_3);
                break;
            }
            case R.id.ui_view_freeback_type_4: {
                this.owner.selectedType = 4;
                this.owner.typeButton4.setBackgroundResource(R.drawable.ui_view_freeback_type_ico_s);
                this.owner.showBodyHint(R.string.user_feedback_category_tip_4);
                break;
            }
            case R.id.ui_view_freeback_type_5: {
                this.owner.selectedType = 5;
                this.owner.typeButton5.setBackgroundResource(R.drawable.ui_view_freeback_type_ico_s);
                this.owner.showBodyHint(R.string.user_feedback_category_tip_5);
                break;
            }
            case R.id.ui_view_freeback_type_6: {
                this.owner.selectedType = 6;
                this.owner.typeButton6.setBackgroundResource(R.drawable.ui_view_freeback_type_ico_s);
                this.owner.showBodyHint(R.string.user_feedback_category_tip_6);
            }
            // A view id that matches no case leaves selectedType as it was, even though its button
            // has already lost the selected icon.
            default:
                break;
        }
    }
}
