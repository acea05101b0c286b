/*
 * Runs the choice from the dial input's clipboard action sheet built by
 * DialInputLongClickListener. Position 0 copies the input text, 1 copies it and then clears the
 * input, and 2 pastes the clipboard text into the input.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainDial;

// 处理拨号界面剪切板菜单回调事件
final class DialClipboardMenuCallback implements ActionSheetCallback
{
	final DialInputLongClickListener longClickListener;
	DialClipboardMenuCallback(DialInputLongClickListener longClickListener)
	{ this.longClickListener = longClickListener; }
	@Override
	public final void onAction(int whichpos,
			ActionSheetDialog dialog, Object target, Object dataval)
	{
		switch (whichpos)
		{
			case 0: // 复制
				StringUtils.copyToClipboard(MainDial.getInputView(
						longClickListener.dial).getText().toString());
				break;

				// 剪切
			case 1:
				StringUtils.copyToClipboard(MainDial.getInputView(
						longClickListener.dial).getText().toString());
				MainDial.resetInput(longClickListener.dial);
				break;

				// 粘贴
			case 2:
			{
				// A null clipboard becomes "", so an empty clipboard resets the input instead of
				// pasting. In both cases the clipboard is then overwritten with "".
				CharSequence cs = StringUtils.getClipboardText();
				String cbtext = cs == null ? "" : cs.toString();
				if (StringUtils.isEmpty(cbtext))
					MainDial.resetInput(longClickListener.dial);
				else
					MainDial.applyInputFromCall(longClickListener.dial, cbtext, false);
	            StringUtils.copyToClipboard("");
	            break;
			}
			default: break;
		}
	}
}
