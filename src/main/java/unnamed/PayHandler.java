/*
 * Turns the background results of the payment flow into UI on the thread whose Looper it was
 * created on: messages 3, 4 and 9 carry Alipay, UnionPay and WeChat orders to launch, 5 and 8
 * carry card results, 6 carries error text, 7 reports a downloaded product image and 10001 carries
 * the Alipay result posted by AlipayRunnable. Most cases first cancel the popup that
 * PayStepListener showed before starting the job. Case 10001 also resets pending flags and the
 * progress dialog on the owning PayTypeView.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordano.packet.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

final class PayHandler extends Handler {
	final PayTypeView owner;
	
	PayHandler(PayTypeView owner) {
		this.owner = owner;
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	switch (msg.what) {
    		case 3:
	                owner.getEntityActivity().getPopupDialog().cancel();
	
	                // success turns false only if creating or starting the thread throws; an empty
	                // order string just cancels the popup and shows nothing.
	                boolean success = false;
	                String order = (String) msg.obj;
	                if (!StringUtils.isEmpty(order)) {
	                    try {
	                        AlipayRunnable payRunnable = new AlipayRunnable(this, order);
	
	                        // Alipay payment blocks, so it runs off the main thread
	                        Thread payThread = new Thread(payRunnable);
	                        payThread.start();
	
	                        success = true;
	                    } catch (Exception ex) {
	                        success = false;
	                    }
	
	                    if (!success) {
	                        owner.getEntityActivity().getProgressDialog(false).setTextRes(R.string.pay_create_ord_error).showFor(2000L);
	                    }
	                }
	
	                break;
            case 4:
                owner.getEntityActivity().getPopupDialog().cancel();

                String tn = (String) msg.obj;
                if (!StringUtils.isEmpty(tn)) {
                    try {
                        // tn is the order string from SignCallback; a return value of -1 leads to
                        // a confirm dialog offering to install the payment plugin through
                        // UnionPayInstallCallback.
                        int ret = UPPayAssistEx.startPay(owner.getEntityActivity(), null, null, tn, "00");
                        if (ret == -1) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(owner.getEntityActivity());
                            confirmDialog.setTitle(R.string.pay_service_install_title);
                            confirmDialog.setButtonTexts(R.string.dialog_ok, R.string.dialog_cancel);

                            String text = ResourceUtils.getFormattedString(R.string.pay_service_install,
                                    new Object[]{ResourceUtils.getString(R.string.pay_service_install_union)});
                            confirmDialog.setMessage(text);

                            confirmDialog.setButtons(ButtonLayoutMode.OK_CANCEL, new UnionPayInstallCallback(this));

                            confirmDialog.show();
                        }
                    } catch (Exception e) {
                        // Launch failures are logged and reported with a UnionPay error dialog.
                        LogUtil.log(2, e);
                        AppUtils.showErrorDialog(owner.getEntityActivity(), ResourceUtils.getString(R.string.pay_service_union_pay_error));
                        ErrorLogger.logError(e);
                    }
                }
                break;
            case 5:
            case 8:
                owner.getEntityActivity().getPopupDialog().cancel();

                ActivityResult result = (ActivityResult) msg.obj;
                // data is true only when the card callback saw server success; the server message
                // in content is shown in both outcomes. sendTaskNotice gets true for message 8
                // (card type 7) and false for message 5 (types 4 to 6).
                success = (Boolean) result.data;
                if (success) {
                    Notifier.sendTaskNotice(msg.what == 8);

                    owner.getEntityActivity().getPopupDialog().cancel();
                    owner.payTypeList.collapseAll();
                }

                AppUtils.showErrorDialog(owner.getEntityActivity(), result.content.toString());
                break;
            case 6:
                owner.getEntityActivity().getPopupDialog().cancel();

                // Message 6 carries the failure text built by SignKeyCallback, SignCallback or
                // WeixinOrderCallback.
                AppUtils.showErrorDialog(owner.getEntityActivity(), msg.obj.toString());
                break;
            case 7:
                // Message 7 comes from PayRefreshCallback after the image download, so the cache
                // is read again here and the ImageView is set on this handler's thread.
                owner.loadGoodsImage();
                break;
            case 9:
                // wxItem is the WeixinPayOrder assembled by WeixinOrderCallback; the app id comes
                // from the session rather than from the server response.
                WeixinPayOrder wxItem = (WeixinPayOrder) msg.obj;
                IWXAPI wxApi = WeixinShare.getApi(owner.getEntityActivity(), true);
                boolean sentReq = false;
                if (wxApi != null) {
                    PayReq request = new PayReq();
                    request.appId = SessionState.getWeChatAppId();
                    request.partnerId = wxItem.partnerId;
                    request.prepayId = wxItem.prepayId;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = wxItem.nonceStr;
                    request.timeStamp = wxItem.timeStamp;
                    request.sign = wxItem.sign;

                    sentReq = wxApi.sendReq(request);
                }

                // sentReq stays false when no API instance is available or sendReq refuses the
                // request; the popup is cancelled in both branches.
                if (!sentReq) {
                    owner.getEntityActivity().getPopupDialog().cancel();

                    AppUtils.showErrorDialog(owner.getEntityActivity(), ResourceUtils.getString(R.string.pay_open_weixin_error));
                } else {
                    owner.getEntityActivity().getPopupDialog().cancel();
                    Toast.makeText(owner.getEntityActivity(), R.string.pay_open_weixin_wait, Toast.LENGTH_SHORT).show();
                }

                break;
            case 10001:
                try {
                    // pendingCreateFlag and pendingSignKeyFlag are reset here as well as by their
                    // callbacks, and any progress dialog is dropped; this has its own try so a
                    // failure here does not stop the result from being shown.
                    owner.pendingCreateFlag = false;
                    owner.pendingSignKeyFlag = false;

                    if (owner.progressDialog != null) {
                        owner.progressDialog.dismiss();
                        owner.progressDialog = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }

                try {
                    // Statuses 9000 and 8000 both count as submitted; any other value, including a
                    // missing one, shows the failure message, and an exception while reading the
                    // map shows a separate error.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    // "9000" means the payment succeeded
                    String resultStatus = payResult.resultStatus;

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Notifier.sendTaskNotice(true);

                        String message = ResourceUtils.getString(R.string.pay_submit_ok);
                        AppUtils.showErrorDialog(owner.getEntityActivity(), message);
                    } else {
                        // "8000" means the result is still being confirmed
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Notifier.sendTaskNotice(true);

                            String message = ResourceUtils.getString(R.string.pay_submit_ok);
                            AppUtils.showErrorDialog(owner.getEntityActivity(), message);
                        } else {
                            String message = ResourceUtils.getString(R.string.pay_submit_error);
                            AppUtils.showErrorDialog(owner.getEntityActivity(), message);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);

                    String message = ResourceUtils.getString(R.string.pay_submit_error_exp);
                    AppUtils.showErrorDialog(owner.getEntityActivity(), message);
                }
                break;
        }
    }
}
