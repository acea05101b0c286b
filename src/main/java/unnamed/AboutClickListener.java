/*
 * Turns taps on the about screen's phone text, its two read links and the settings ok button into
 * actions. Depending on the tapped view's id, it dials, opens the read-data view with a numbered
 * intent, or shows a settings dialog when no channel is connected.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tordano.packet.R;

final class AboutClickListener implements View.OnClickListener {
	final AboutPresenter owner;

	AboutClickListener(AboutPresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		Intent intent;
		String phone;
		switch(id) {
			// Blank phone text skips dialing. DialUtil.dial receives only the UI property, not the
			// text read here.
			case R.id.view_about_mishu_phone:
				String text = this.owner.phoneView.getText().toString();
				if(text == null) {
					phone = "";
				} else {
					phone = text;
				}

				if(!phone.equals("")) {
					DialUtil.dial(this.owner.property);
				}
				break;
			case R.id.reg_read_link:
				// Each source gets its own intent code: 5 for the first link, 8 for the second and
				// 1 for the ok button.
				intent = CallIntents.createNoFinceIntent(5);
				ActivityRouter.start(ViewType.VReadData, this.owner.property, intent);
				break;
			case R.id.reg_read_link2:
				intent = CallIntents.createNoFinceIntent(8);
				ActivityRouter.start(ViewType.VReadData, this.owner.property, intent);
				break;
			case R.id.setting_child_ok:
				// Without a connection the dialog is shown and the method returns before any view
				// is opened.
				if(!ChannelInfo.isConnected()) {
					AppUtils.showSettingsDialog(this.owner.property, null, 0);
					return;
				}

				Intent readIntent = CallIntents.createNoFinceIntent(1);
				ActivityRouter.start(ViewType.VReadData, this.owner.property, readIntent);
		}

	}
}
