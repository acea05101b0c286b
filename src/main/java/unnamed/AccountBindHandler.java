/*
 * Handles message 2 by storing the BindInfo carried in obj on the UserManagerView and showing its
 * content in parentheses in the bind tip view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class AccountBindHandler extends Handler{
	final UserManagerView owner;
	
	AccountBindHandler(final UserManagerView container){
		super();
		this.owner = container;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if(msg.obj != null){
				this.owner.bindInfo = (BindInfo)msg.obj;
				this.owner.bindTipView.setText("(" + this.owner.bindInfo.content + ")");
			}
			break;
		}
	}
}
