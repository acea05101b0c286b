/*
 * Finishes a successful login in the background. It marks UiLogin initialized, then saves or
 * refreshes the stored user profile from SessionState. Unless silent, it broadcasts the gload
 * action. It releases LoginHelper and posts message 5 or 4 to the login handler; LoginUiHandler
 * handles both by opening the main tab. Afterwards it asks ServerManager to select a server and,
 * if the cached share link is stale, fetches a new one into the "app_info" preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evsafen.voip.appUi.activity.UiLogin;
import com.evsafen.voip.platform.BRExt;
import com.evsafen.voip.platform.GloadReceiver;

public final class LoginStartTask extends BaseLoginTask
{
    final UiLogin login;


    public LoginStartTask(UiLogin uilogin)
    {
        super();
        login = uilogin;
    }

    @Override
    public final void run()
    {
        // Marking the activity initialized first stops LoginEventCallback's code 1 branch from
        // offering an update once login is under way.
        UiLogin.markInitialized(login);
        GloadReceiver.bootState = 3;
        // param is inherited from BaseLoginTask and must hold a Boolean. When it is true, the
        // broadcast is skipped and message 4 is always sent.
        boolean silent = ((Boolean)param).booleanValue();
        boolean needShareUpdate;
        try
        {
            // A missing profile is built from the SessionState values and saved. An existing one
            // is reset, and its password is updated only when SessionState holds a different one.
            if(login.loginHelper == null)
                login.loginHelper = new ProfileStore();
            if(login.userInfo == null)
            {
                login.userInfo = new UserProfile();
                login.userInfo.account = SessionState.userName;
                login.userInfo.password = SessionState.userPassword;
                login.userInfo.userId = SessionState.userId;
                login.userInfo.sessionKey = SessionState.sessionKey;
                login.userInfo.loggedIn = true;
                login.userInfo.autoLogin = true;
                login.userInfo.loginTime = TimeUtil.now();
                ProfileStore.save(login.userInfo);
                SessionState.applyLoginInfo(login.userInfo);
            } else
            {
                ProfileStore.reset();
                if(!SessionState.userPassword.equals(login.userInfo.password))
                    ProfileStore.updatePassword(SessionState.userPassword);
            }
            ProfileStore.setMode(0);
        }
        catch(Exception exception) { }
        // Any exception while saving the profile is swallowed, so the broadcast and the UI message
        // below are still sent.
        if(!silent)
        {
            Intent intent = new Intent(BRExt.gloadAction);
            intent.putExtra("nofince", 5019);
            BRExt.sendBroadcastSafely(AppGlobals.application, intent);
        }
        LoginHelper.release();
        // Message 4 is chosen when silent is true or when UiLogin was marked killed, for example
        // by the credential autofill in LoginUiHandler's message 10. The button and tab handling
        // is identical for 4 and 5.
        if(!silent && !UiLogin.isKilled(login))
        {
            login.handler.sendEmptyMessage(5);
        } else
        {
            login.handler.sendEmptyMessage(4);
        }
        needShareUpdate = true;
        if(ServerManager.instance != null)
            ServerManager.instance.selectServer();
        // Refresh the cached share link and message only when the last update is old enough
        SharedPreferences sharedpreferences = AppGlobals.application.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        if(sharedpreferences != null)
        {
            long lastUpdate = sharedpreferences.getLong("share_update", 0L);
            // The cached link stays fresh for 0x15f900 ms (1,440,000 ms) after share_update.
            // Example: lastUpdate 1,000,000 and now 2,000,000 gives 2,000,000 - 2,440,000 =
            // -440,000, which is ≤ 0, so the fetch is skipped. A stored value of 0 (never fetched)
            // always triggers a fetch.
            if(lastUpdate > 0L && (System.currentTimeMillis() - (lastUpdate + 0x15f900L)) <= 0L)
                needShareUpdate = false;
        }
        if(needShareUpdate)
            try
            {
                HttpClient httpclient = new HttpClient();
                RequestParams requestparams = ServerApi.createCommonParams();
                AuthResult authresult = httpclient.post(ServerApi.getApiHost() + "/api/share_msgurl.php", requestparams);
                // Missing url or msg fields are stored as empty strings. share_update is written
                // only on success, so a failed request is retried on the next run.
                if(authresult.success && authresult.isSuccess())
                {
                    android.content.SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit();
                    editor.putString("share_url", JsonUtil.getString(authresult.getData(), "url", ""));
                    editor.putString("share_content", JsonUtil.getString(authresult.getData(), "msg", ""));
                    editor.putLong("share_update", System.currentTimeMillis());
                    editor.commit();
                }
            }
            catch(Exception exception1) { }
    }
}
