/*
 * Shows one product and the payment types it accepts, and wires the payment flow together.
 * initViews reads the product from the intent's "info" JSON, fills the header and list, and
 * attaches PayStepListener; picks start background jobs whose ResultCallbacks post results to
 * payHandler, which updates this view. The pending flags, signKeyText and progressDialog are state
 * read and written by those callbacks and the handler.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordano.packet.R;
import com.evsafen.voip.appUi.activity.EntityActivity;
import com.evsafen.voip.widget.layout.PayTypeSelectList;

import java.util.ArrayList;
import java.util.List;

public final class PayTypeView extends EntityView {
    PayTypeSelectList payTypeList;
    ProductItem goodsInfo;
    ProgressDialog progressDialog;
    /**
     * Each pending flag holds a Boolean that is true while its request runs: pendingCreateFlag
     * guards type 2, pendingSignKeyFlag type 3, pendingSignFlag type 8 and pendingCardFlag types 4
     * to 7.
     */
    Object pendingCreateFlag = false;
    Object pendingSignFlag = false;
    Object pendingSignKeyFlag = false;
    Object pendingCardFlag = false;
    ImageView goodsIcon = null;
    TextView goodsTitle = null;
    TextView goodsContent = null;
    TextView goodsContentLink = null;
    String signKeyText = null;

    public EventCallback payListener = new PayStepListener(this);

    /**
     * Built on the constructing thread, so its messages are handled on that thread's Looper.
     */
    Handler payHandler = new PayHandler(this);
    ResultCallback weixinOrderCallback = new WeixinOrderCallback(this);
    ResultCallback signKeyCallback = new SignKeyCallback(this);
    ResultCallback signCallback = new SignCallback(this);
    ResultCallback cardCreateCallback = new CardCreateCallback(this);
    ResultCallback cardBindCallback = new CardBindCallback(this);
    ResultCallback payResultCallback = new PayResultCallback(this);

    public PayTypeView(Context context, EntityActivity activity) {
        super(context, activity);
        inflateView(R.layout.ui_view_paytype_select);

        // Results returned to the activity are routed to PayResultCallback from here on.
        getEntityActivity().activityResultHandler = payResultCallback;
    }

    @Override
    public final void initViews() {
        // When not logged in, the view is left without a product, list listener or back button
        // handler.
        if (!SessionState.ensureLoggedIn(getEntityActivity(), false)) {
            return;
        }

        payTypeList = (PayTypeSelectList) findViewById(R.id.ui_view_paytype_select_playtype_list);

        goodsIcon = (ImageView) findViewById(R.id.ui_view_paytype_select_goods_ico);
        goodsTitle = (TextView) findViewById(R.id.ui_view_paytype_select_goods_title);
        goodsContent = (TextView) findViewById(R.id.ui_view_paytype_select_goods_content);
        goodsContentLink = (TextView) findViewById(R.id.ui_view_paytype_select_goods_content_link);

        boolean isError = true;
        String goodsJsonText = getIntent().getStringExtra("info");
        goodsInfo = (ProductItem) JsonUtil.fromJson(goodsJsonText, ProductItem.class);
        if (goodsInfo != null && goodsInfo.id > 0) {
            isError = false;

            // payTypes is a comma-separated list; entries that parse to 0 or below are dropped, so
            // "2,0,8" yields types 2 and 8.
            List<String> typeStrArray = StringUtils.splitToList(goodsInfo.payTypes, ",");
            ArrayList<PayAccount> typeArray = new ArrayList<PayAccount>(typeStrArray.size());
            for (String type : typeStrArray) {
                PayAccount item = new PayAccount();
                item.type = StringUtils.parseInteger(type, 0);
                if (item.type > 0) {
                    typeArray.add(item);
                }
            }

            payTypeList.moneyTip = goodsInfo.moneyTip;
            payTypeList.setPayTypes(typeArray);

            // The description wins over the summary when it is not empty.
            if (StringUtils.isEmpty(goodsInfo.description)) {
                goodsContent.setText(goodsInfo.summary);
            } else {
                goodsContent.setText(goodsInfo.description);
            }

            if (StringUtils.isEmpty(goodsInfo.linkText)) {
                goodsContentLink.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder text = new SpannableStringBuilder(goodsInfo.linkText);
                goodsContentLink.setText(text);
                ActionRouter.linkifyTextView(getEntityActivity(), goodsContentLink);
            }

            goodsTitle.setText(ActionRouter.buildColoredText(goodsInfo.title, goodsInfo.highlight));

            // When the image is not cached yet, a background download runs and message 7 later
            // calls loadGoodsImage again.
            boolean imgReady = loadGoodsImage();
            if (!imgReady) {
                Presenter presenter = new Presenter();
                presenter.setCallback(new PayRefreshCallback(this));
                presenter.start();
            }
        }

        // A missing product or an id of 0 or below only shows a toast; the list gets no listener
        // and the back button is not wired.
        if (isError) {
            Toast.makeText(getEntityActivity(), ResourceUtils.getString(R.string.pay_goods_red_error), Toast.LENGTH_SHORT).show();
        } else {
            payTypeList.listener = payListener;

            findViewById(R.id.view_title_back_button).setOnClickListener(new EntityViewBackClickListener(this));
        }
    }

    @Override
    public final void release() {
    }

    /**
     * Returns true only when the cached image file exists and decodes; otherwise the default
     * drawable is shown and false is returned.
     */
    final boolean loadGoodsImage() {
        boolean ready = true;
        String fileName = FileUtil.getCacheName(goodsInfo.imageUrl);
        String imagePath = FileUtil.getCachedPath(StorageType.USER, CacheType.Image, fileName, true);
        if (imagePath != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(imagePath, null);
            if (bitmap != null) {
                goodsIcon.setImageBitmap(bitmap);
            } else {
                goodsIcon.setImageResource(R.drawable.user_money_default_image);
                ready = false;
            }
        } else {
            goodsIcon.setImageResource(R.drawable.user_money_default_image);
            ready = false;
        }

        return ready;
    }
}
