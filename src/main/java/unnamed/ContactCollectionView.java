/*
 * Builds a vertical list of contact rows from a ContactIndex and reports row taps to an
 * EventCallback. refreshItems clears the layout and inflates one row per index position. For each
 * row it fills the name, chooses a header image and attaches listeners that send event 0 on click
 * and 1 on long click with the row's ContactGroup. Added rows are recorded in viewsByKey under
 * their contact id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.packet.R;

import java.util.HashMap;
import java.util.List;

public final class ContactCollectionView extends LinearLayout {
	
	public HashMap viewsByKey;
	public List items;
	public ContactIndex index;
	public EventCallback listener = null;
	private Context context;
	private LinearLayout.LayoutParams itemParams;
	
	public ContactCollectionView(Context context) {
		super(context);
		
		this.context = context;
		index = new ContactIndex();
		viewsByKey = new HashMap();
		itemParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		
		this.setOrientation(VERTICAL);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// With FOCUS_AFTER_DESCENDANTS, the requestFocus at the end of refreshItems offers focus
		// to child views first and takes it itself only if none accepts.
		this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}
	
	public final synchronized void refreshItems() {
		this.removeAllViews();
		boolean effectDivider = false;
		
		for(int i = 0; i < index.keys.size(); i++) {
			// Positions whose key has no entry are skipped; the row's data comes from valueAt(i),
			// while its viewsByKey key is this entry's id.
			ContactGroup curItem = (ContactGroup) index.findItem(index.keyAt(i));
			if(curItem == null)
				continue;
			
			ContactGroup contactItem = (ContactGroup) index.valueAt(i);
			View itemView = LayoutInflater.from(this.context)
				.inflate(R.layout.widgetview_contact_collection_holder_item, null);
			LinearLayout titleLayout = (LinearLayout) itemView.findViewById(
				R.id.widgetview_contact_collection_holder_item_title_layout);
			// Only the row at position 0 shows its title section, so if that position is skipped
			// no row shows one.
			if(i == 0)
				titleLayout.setVisibility(View.VISIBLE);
			else
				titleLayout.setVisibility(View.GONE);
			
			bindHeader:
			if(itemView != null && contactItem != null) {
				TextView nameText = (TextView) itemView.findViewById(
					R.id.widgetview_contact_collection_holder_item_showname);
				ImageView headerImg = (ImageView)itemView.findViewById(
					R.id.widgetview_contact_collection_holder_item_header);
				LinearLayout userLayout = (LinearLayout) itemView.findViewById(
					R.id.widgetview_contact_collection_holder_item_layout);
				itemView.findViewById(
					R.id.widgetview_contact_collection_holder_item_title_layout);
				itemView.findViewById(
					R.id.widgetview_contact_collection_holder_item_icon);
				nameText.setText(contactItem.name);
				userLayout.setOnClickListener(new ContactItemClickListener(
					this, contactItem));
				userLayout.setOnLongClickListener(new ContactItemLongClickListener(
					this, contactItem));

				// Ids at or below -10000 get an icon instead of a cached avatar; only -10001 and
				// -10002 set one, and other such ids keep the layout's image.
				if(contactItem.id <= -10000L) {
					if(contactItem != null && headerImg != null) {
						if(contactItem.id == -10001L)
							headerImg.setImageResource(
								ContactIconResolver.getContactIconRes(
								StringUtils.parseIntegerOrMinusOne(
								String.valueOf(contactItem.id))));
						else if(contactItem.id == -10002L) {
							if(contactItem.extra != null)
								try {
									AvatarInfo avatarInfo = (AvatarInfo) contactItem.extra;
									if(avatarInfo != null
									 && !StringUtils.isEmpty(avatarInfo.m_icoPath)) {
										String iconPath = FileUtil.getCacheName(avatarInfo.m_icoPath);
										if(!iconPath.equals("") && iconPath != null) {
											iconPath = FileUtil.getCachedPath(
												StorageType.USER, CacheType.Image, iconPath, true);
											if(iconPath != null) {
												headerImg.setImageBitmap(
													BitmapUtils.decodeFile(iconPath, null));
												// A decoded cached file leaves the labeled block,
												// skipping the fallback icon below.
												break bindHeader;
											} else {
												// With no cached file, a thread at priority 2, below
												// normal, is started for this avatar, and the row
												// meanwhile gets the fallback icon.
												Thread t = new AvatarLoaderThread(avatarInfo, headerImg);
												t.setPriority(2);
												t.start();
											}
										}
									}
								} catch(Exception e) {
								}
							// Reached when extra is null, gives no usable path, has no cached
							// file, or throws, including a failed cast to AvatarInfo.
							headerImg.setImageResource(
								ContactIconResolver.getContactIconRes(
								StringUtils.parseIntegerOrMinusOne(
								String.valueOf(contactItem.id))));
						}
					}
				} else {
					if(contactItem.sortType == 1)
						headerImg.setImageResource(R.drawable.user_header_default);
					else {
						Bitmap bitmap = AvatarBitmapCache.getInstance()
							.getAvatar(contactItem.id);

						if(!BitmapUtils.isInvalid(bitmap))
							headerImg.setImageBitmap(bitmap);
						else
							headerImg.setImageResource(R.drawable.user_header_default);
					}
				}
			}
			
			if(itemView != null) {
				itemView.setId(i);
				this.addView(itemView, this.itemParams);
				this.viewsByKey.put(curItem.id, itemView);
				// The flag lets only the first row actually added show its divider.
				if(effectDivider == false) {
					if(itemView != null) {
						ImageView divider = (ImageView)itemView.findViewById(
							R.id.widgetview_contact_collection_holder_item_divider);
						if(divider != null)
							divider.setVisibility(View.VISIBLE);
					}
					effectDivider = true;
				}
			}
		}
		
		this.requestFocus();
	}
}
