/*
 * Opens or closes a payment group when its header is tapped; the header's tag holds the group's
 * body view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.tordano.packet.R;
import com.evsafen.voip.widget.layout.PayTypeSelectList;

public final class PayTypeGroupToggleListener implements View.OnClickListener {
	
	final PayTypeSelectList list;
	
	public PayTypeGroupToggleListener(PayTypeSelectList list) {
		this.list = list;
	}
	
	public final void onClick(View view) {
		View innerView = (View) view.getTag();
		if (innerView.getVisibility() == View.GONE) {
			// Other groups are collapsed before this body is shown with the down arrow; closing
			// hides it and restores the plain arrow.
			list.collapseAll();
			
			innerView.setVisibility(View.VISIBLE);
			((ImageView)view.findViewById(
				R.id.widgetview_paymodel_item_group_arrow_ico))
				.setImageResource(R.drawable.ui_button_arrow_down_bg);
		} else {
			innerView.setVisibility(View.GONE);
			((ImageView)view.findViewById(
				R.id.widgetview_paymodel_item_group_arrow_ico))
				.setImageResource(R.drawable.ui_button_arrow_bg);
		}
	}
}
