/*
 * Builds each recharge product row from a product that the ProductAdapter base returns through
 * getProduct. The icon is read from the locally cached copy of the product's image and falls back
 * to a default picture. The tag and intro colours are parsed from the product, with red and gray
 * as defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsafen.voip.appUi.activity.MainMomey;
import com.tordano.packet.R;

/**
 * The recharge tab's products: cached icon, coloured title, tags, intro and money.
 */
public final class RechargeGoodsAdapter extends ProductAdapter {
	/**
	 * Built once from the activity, so every row inflation reuses it.
	 */
	final LayoutInflater inflater;

	public RechargeGoodsAdapter(MainMomey momey, ListView listView) {
		super(listView);
		inflater = LayoutInflater.from(momey);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles convertView when the list offers one, so every field below must be set on each
		// call or a reused row keeps old content.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.widgetview_adapter_goods_item, parent, false);
		ProductItem item = getProduct(position);
		ImageView icon = (ImageView) row.findViewById(R.id.recharge_goods_icon);
		// The cache name is derived from the image URL. A null path skips decoding, and decodeFile
		// also gives null for an unreadable file; both cases fall back to the default icon.
		String path = FileUtil.getCachedPath(StorageType.USER, CacheType.Image, FileUtil.getCacheName(item.imageUrl), true);
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.user_money_default_image);
		}
		((TextView) row.findViewById(R.id.recharge_goods_title)).setText(ActionRouter.buildColoredText(item.title, item.highlight));
		TextView tags = (TextView) row.findViewById(R.id.recharge_goods_tags);
		tags.setText(item.tags);
		tags.setTextColor(ColorUtils.parseColor(item.hotColor, Color.RED));
		TextView intro = (TextView) row.findViewById(R.id.recharge_goods_intro);
		intro.setText(item.summary);
		intro.setTextColor(ColorUtils.parseColor(item.infoColor, Color.GRAY));
		((TextView) row.findViewById(R.id.recharge_goods_money)).setText(item.moneyTip);
		return row;
	}
}
