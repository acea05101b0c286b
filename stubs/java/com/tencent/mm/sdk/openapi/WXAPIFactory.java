package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK (not the real library). sendReq records each request and answers
 * as WeChat does when the user cancels: it starts the app's wxapi.WXPayEntryActivity (pay) or
 * wxapi.WXEntryActivity (other requests) with the result, which handleIntent hands to onResp
 * with ERR_USER_CANCEL. Only a test's own call to setPaid(true) makes pay answer ERR_OK.
 */
public final class WXAPIFactory
{
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    /** Moments sharing is supported from this API level on. */
    private static final int SUPPORT_API = 0x21020001;

    /** Every request sent, oldest first. */
    public static final List<BaseReq> requests = new ArrayList<BaseReq>();
    private static volatile boolean paid;

    private WXAPIFactory()
    {
    }

    /** For tests only: whether pay requests succeed. */
    public static void setPaid(boolean value)
    {
        paid = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId)
    {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature)
    {
        return new IWXAPI()
        {
            // In this stub, the id is ignored and true is always returned, unlike the WeChat SDK,
            // which registers the app with WeChat.
            public boolean registerApp(String id)
            {
                return true;
            }

            // Always true in this stub, unlike the WeChat SDK, which checks whether WeChat is
            // installed.
            public boolean isWXAppInstalled()
            {
                return true;
            }

            // A fixed value in this stub, unlike the WeChat SDK, which reads the level from the
            // installed WeChat app.
            public int getWXAppSupportAPI()
            {
                return SUPPORT_API;
            }

            public boolean sendReq(BaseReq req)
            {
                if (req == null) {
                    return false;
                }
                synchronized (requests) {
                    requests.add(req);
                }
                boolean pay = req.getType() == 5;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERRCODE, pay && paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    // No entry activity: no result is reported, as with WeChat.
                }
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
            {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
