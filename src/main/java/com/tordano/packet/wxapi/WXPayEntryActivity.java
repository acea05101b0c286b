/*
 * Handles WeChat SDK callbacks for payments by passing each intent to an IWXAPI handler. A pay
 * response is shown to the user in a ConfirmDialog instead of ending the activity. Requests open
 * MainTabUI, and any other response finishes the activity right away. If the API object cannot be
 * created, the activity finishes before any callback can arrive.
 */
package com.tordano.packet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tordano.packet.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.evsafen.voip.appUi.MainTabUI;

import unnamed.ButtonLayoutMode;
import unnamed.ConfirmDialog;
import unnamed.FinishEntryActivityRunnable;
import unnamed.PayResultListener;
import unnamed.WeixinShare;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        
        try
        {
            // When the API cannot be created or its creation throws, the activity finishes, so no
            // dialog can appear.
            api = WeixinShare.createApi(this, false);
            if (api != null) {
                api.handleIntent(getIntent(), this);
            } else {
                finish();
            }
        }
        catch(Exception e)
        {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        try
        {
            setIntent(paramIntent);
            // Sends a new intent to this same instance. The dispatch is skipped when api is null.
            if(api!=null) {
                api.handleIntent(paramIntent, this);
            }
        }
        catch(Exception e) { }
    }

    @Override
    public void onReq(BaseReq paramBaseReq) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, MainTabUI.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("index", 0);
            startActivity(intent);
            // The closer runs 4500 ms, that is 4.5 s, after MainTabUI is launched in a new
            // task.
            new Handler().postDelayed(new FinishEntryActivityRunnable(this), 4500);
        } catch(Exception e) {
            
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: pay response
        if(baseResp.getType() == 5) {
            // errCode picks the message: ERR_OK shows pay_submit_ok, ERR_COMM shows
            // pay_submit_error_exp, and every other code, such as a user cancel, shows
            // pay_submit_error.
            ConfirmDialog confirmdialog = new ConfirmDialog(this);
            switch(baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM: {
                    confirmdialog.setMessageRes(R.string.pay_submit_error_exp);
                    break;
                }
                case BaseResp.ErrCode.ERR_OK: {
                    confirmdialog.setMessageRes(R.string.pay_submit_ok);
                    break;
                }
                default: {
                    confirmdialog.setMessageRes(R.string.pay_submit_error);
                    break;
                }
            }
            // The pay branch never calls finish itself. What happens after the user sees the
            // message is left to PayResultListener, which receives this activity and the response.
            confirmdialog.setCancelable(false);
            confirmdialog.setButtons(ButtonLayoutMode.OK_ONLY, new PayResultListener(this, baseResp));
            confirmdialog.show();
        } else {
            // Responses of any type other than 5 close the activity without showing anything.
            finish();
        }
    }
}
