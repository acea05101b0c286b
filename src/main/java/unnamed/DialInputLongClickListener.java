/*
 * Long-click listener for the dial screen's input area. On the input edit box it builds an action
 * sheet offering copy and cut when the input has text and paste when the clipboard has text. It
 * hands the choice to DialClipboardMenuCallback. Long-pressing the delete button clears the input.
 * The method returns false in every case.
 */
package unnamed;

import android.view.View;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.MainDial;

import java.util.ArrayList;

public final class DialInputLongClickListener implements View.OnLongClickListener
{
	final MainDial dial;
	public DialInputLongClickListener(MainDial dial)
	{ this.dial = dial; }
	@Override
	public final boolean onLongClick(View view)
	{
		switch (view.getId()) // 长按输入框编辑文本框
		{
		    case R.id.view_title_input_edit:
		    {
				CharSequence cs = StringUtils.getClipboardText(); // 获取剪切板的内容
				// The sheet opens only if the clipboard or the input has text; when both are empty
				// nothing appears.
				if ((cs != null && cs.length() > 0)
						|| MainDial.getInputView(dial).getText().length() > 0)
				{
					ArrayList<ContactOption> options = new ArrayList<ContactOption>(4);
					if (view.getId() != R.id.view_title_text
							&& MainDial.getInputView(dial).getText().length() > 0)
					{
						options.add(new ContactOption(0, ResourceUtils.getString(R.string.clipboard_copy)));
						options.add(new ContactOption(1, ResourceUtils.getString(R.string.clipboard_cut)));
					}
					if (cs != null && cs.length() > 0)
						options.add(new ContactOption(2, ResourceUtils.getString(R.string.clipboard_save)));
					// 创建菜单
					ActionSheetDialog sheetDialog = new ActionSheetDialog(dial);
					// The clipboard text is stored as the sheet's target, and the callback
					// receives this listener so it can reach the dial screen.
					sheetDialog.setTarget(cs);
					sheetDialog.setOptions(options, true);
					sheetDialog.setCallback(new DialClipboardMenuCallback(this));
					sheetDialog.show();
				}
		        break;
		    }

		    case R.id.view_title_delete_input:
			    MainDial.resetInput(dial);
		        break;

		    default: break;
		}
		return false;
	}
}
