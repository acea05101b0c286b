/*
 * Maps a contact account ID to a drawable resource. Two reserved negative IDs, -10001 and -10002,
 * get their own icons; every other ID, including zero, falls back to the default user header.
 */
package unnamed;

import com.tordano.packet.R;

/**
 * 联系人头像/图标 资源ID 解析器
 */
public final class ContactIconResolver
{
	/**
	 * 根据联系人账户ID使用系统内置头像
	 * 
	 * @param accountid
	 *        联系人账户ID
	 * @return 头像资源
	 */
	public static int getContactIconRes(int accountid)
	{
		int icoID = R.drawable.user_header_default;
        if (accountid == -10001)
        {
        	icoID = R.drawable.widgetview_biness_58_contact_ico;
        }
        else if (accountid == -10002)
        {
        	icoID = R.drawable.biness_contact_thesong;
        }
        
        return icoID;
	}
}
