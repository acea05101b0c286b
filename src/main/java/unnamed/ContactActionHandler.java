/*
 * Action-sheet callback that offers two ways to save a phone number. Action 1 opens the contact
 * editor with the number prefilled, and action 2 opens a contact picker so the number can be
 * attached to an existing contact.
 */
package unnamed;

import android.content.Intent;

/**
 * 添加为联系人 动作表单 回调处理
 */
final class ContactActionHandler implements ActionSheetCallback
{
	/**
	 * 电话号码字符串
	 */
	final String phone;
	
	/**
	 * 保存联系人时的名字
	 */
	final String contactName;


	/**
	 * 构造函数，创建添加新联系人动作表单回调对象
	 * 
	 * @param phone
	 *        联系人电话号码
	 */
	ContactActionHandler(String phone)
	{
		this.phone = phone;		
		this.contactName = null;
	}


	/**
	 * 弹出添加新联系人或选择联系人操作表单
	 */
	@Override
	public final void onAction(int action, ActionSheetDialog dialog, Object data, Object extra)
	{
		// Any other action code is ignored and the dialog is left as it is.
		if (action == 1)
		{
			Intent edit = CallIntents.createFullContactIntent(0, 0l, this.phone, 2, 5, null);
			edit.putExtra("name", contactName);
			ActivityRouter.start(ViewType.VContactEdit, dialog.getOwnerContext(), edit);
		}
		else if (action == 2)
		{
			Intent intent = new Intent();
			intent.putExtra("phone", this.phone);
			intent.putExtra("sim", false);
			ActivityRouter.start(ViewType.VSelectContact, dialog.getOwnerContext(), intent);			
		}
	}
}
