/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to
 * the IWXAPI handler, which calls back onReq or onResp. A request opens MainTabUI on index 0 and
 * schedules a FinishEntryActivityRunnable for this activity. Any response finishes the activity.
 */
package com.tordano.packet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.evsafen.voip.appUi.MainTabUI;

import unnamed.FinishEntryActivityRunnable;
import unnamed.WeixinShare;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private IWXAPI api;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        try
        {
            api = WeixinShare.createApi(this, false);
            // If no API object can be created, or creation throws, the activity finishes at once
            // because it has nothing to handle.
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
            // setIntent keeps getIntent returning the latest intent before it goes to the handler.
            // The dispatch is skipped if api was never created.
            setIntent(paramIntent);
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
            // new Handler() binds to the looper of the thread running onReq. Any failure in this
            // method is ignored.
            new Handler().postDelayed(new FinishEntryActivityRunnable(this), 4500);
        } catch(Exception e) {
            
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
    }
}
