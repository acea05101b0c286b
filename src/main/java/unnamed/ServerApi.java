/*
 * Builds and sends the app's server requests. Each call resolves the base address through
 * getApiHost, adds the common pf and sid fields through addCommonParams or createCommonParams, and
 * appends its own fields. It then hands URL and params to a fresh HttpClient and returns that
 * client's AuthResult unchanged. The sid comes from buildSession, which hashes session, device and
 * build values and can encrypt the hash and add a time stamp. Payment and password calls switch
 * autoRetry off, lookups set cacheMode, and the web*Url methods only build page addresses.
 */
package unnamed;

/**
 * 服务器接口
 *
 */
public final class ServerApi
{
    /**
     * 得到根api url
     *
     * @return api前缀url，可能是http://开头的，也可能不是
     */
    public static String getApiHost()
    {
        // Both branches give prefix plus host. The empty check lets getServerHost resolve and
        // cache the host on first use; after that the cached value is used directly.
        return StringUtils.isEmpty(DownloadManager.serverHost) ? DownloadManager.getServerHost() : DownloadManager.getUrlPrefix() + DownloadManager.serverHost;
    }

    /**
     * 生成请求session
     *
     * @param encrypt true 加密
     * @param append  拼接qran
     * @return 请求session
     */
    private static String buildSession(boolean encrypt, boolean append)
    {
        // The fields are joined with '#' in a fixed order: userId, sessionKey, "android", version
        // name, locale, product id, flags, channel. The whole string is hashed, so changing any
        // field or their order changes the sid.
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append(SessionState.userId).append("#");
        sbBuilder.append(SessionState.sessionKey).append("#");
        sbBuilder.append("android#");
        sbBuilder.append(AppUtils.getVersionName()).append("#");
        sbBuilder.append(AppGlobals.getLocale()).append("#");
        sbBuilder.append(SessionState.getProductId()).append("#");
        sbBuilder.append(SessionState.getFlags()).append("#");
        sbBuilder.append(TextResources.getChannel());
        // With encrypt, the hash is passed through CipherUtil.encryptForUrl. With append, "&qran="
        // and the current millisecond clock follow the sid, so two otherwise identical URLs
        // differ.
        if (append)
        {
            String session = encrypt ?
                    CipherUtil.encryptForUrl(HashUtil.hash(sbBuilder.toString())) + "&qran=" + System.currentTimeMillis() :
                    HashUtil.hash(sbBuilder.toString()) + "&qran=" + System.currentTimeMillis();
            return session;
        } else
        {
            String session = encrypt ?
                    CipherUtil.encryptForUrl(HashUtil.hash(sbBuilder.toString())) : HashUtil.hash(sbBuilder.toString());
            return session;
        }
    }

    /**
     * 获取开放的功能权限
     *
     * @param type 1： 获取支付权限
     *             2： 获取服务权限
     */
    public static AuthResult getPrivilege(int type)
    {
        HttpClient http = new HttpClient();
        // cacheMode 1 is set here, as in the other cached lookups, and the type goes into the
        // app_local_cache query value through TextResources.appendZero.
        http.cacheMode = 1;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // Type 1 sends act=pay and type 2 sends act=service; any other type sends no act field.
        switch (type)
        {
            case 1:
                params.put("act", "pay");
                break;
            case 2:
                params.put("act", "service");
                break;
        }
        return http.request(getApiHost() +
                "/user/openprivilege.php?app_local_cache=" + TextResources.appendZero(String.valueOf(type)), params);
    }

    public static AuthResult submitFeedback(int type, String number, String contact, String message)
    {
        String url = getApiHost() + "/api/feedback.php";
        HttpClient ht = new HttpClient();
        RequestParams requestParams = new RequestParams();
        ServerApi.addCommonParams(requestParams);

        // Besides the message, it sends the last known server IP from DownloadManager and the
        // device info; a null contact goes out as an empty string, while number goes out under the
        // key "qq".
        requestParams.put("serverip", DownloadManager.serverIp);
        requestParams.put("mode", AppUtils.getDeviceInfo(true).toString());
        requestParams.put("contact", contact == null ? "" : contact);
        requestParams.put("qq", number);
        requestParams.put("category", type);
        requestParams.put("body", message);

        AuthResult authResult = ht.request(url, requestParams);
        return authResult;
    }

    /**
     * @param payId 产品id
     */
    public static AuthResult weixinPayOrder(long payId)
    {
        HttpClient ht = new HttpClient();
        // autoRetry is switched off here, as in the other order, card and password calls, and the
        // product id travels in the URL query, not as a field.
        ht.autoRetry = false;
        RequestParams rp = new RequestParams();
        addCommonParams(rp);
        String url = getApiHost();
        url += "/pay/weixinpayorder.php?proid=" + payId;
        AuthResult authResult = ht.request(url, rp);
        return authResult;
    }

    /**
     * @param item,   充值项目id
     * @param type,   充值卡类型
     * @param number, 充值卡号
     * @param passwd, 充值卡密码
     */
    public static AuthResult yeePayOrder(long item, int type, String number, String passwd)
    {
        HttpClient ht = new HttpClient();
        ht.autoRetry = false;
        RequestParams rp = new RequestParams();
        ServerApi.addCommonParams(rp);
        rp.put("cmd", "pay");
        rp.put("proid", item);
        rp.put("payType", type);
        // The card number and password are encrypted with CipherUtil before they are added.
        rp.put("cardNo", CipherUtil.encrypt(number));
        rp.put("cardPwd", CipherUtil.encrypt(passwd));
        String url = getApiHost();
        url += "/pay/yeepayorder.php";
        AuthResult result = ht.request(url, rp);
        return result;
    }

    public static AuthResult checkUser(String name)
    {
        // The same timestamp is sent as stemp and fed into the signature with the name and a fixed
        // salt, so pwd matches only that name and time.
        long st = TimeUtil.now();
        HttpClient ht = new HttpClient();
        RequestParams requestParams = new RequestParams();
        ServerApi.addCommonParams(requestParams);
        requestParams.put("user", name);
        requestParams.put("stemp", st);
        String pwd = CipherUtil.sign(name + st + "YOUR_CHECKUSER_SALT");
        requestParams.put("pwd", pwd);
        String url = getApiHost() + "/user/checkuser.php";
        AuthResult result = ht.request(url, requestParams);
        return result;
    }

    public static AuthResult uploadVoice(String to, long musicId, String fileName, boolean venc)
    {
        HttpClient client = new HttpClient();
        RequestParams mp = new RequestParams();
        addCommonParams(mp);
        mp.put("to", to);
        mp.put("timing", "");
        // A positive musicId sends format "music" with the id; otherwise format "record" is sent
        // with fileName attached as the file.
        mp.put("format", musicId > 0 ? "music" : "record");
        if (musicId > 0)
        {
            mp.put("musicid", musicId);
        } else
        {
            mp.putFile("attachment", fileName, true);
        }
        mp.put("converted", venc);
        String url = getApiHost() + "/voice/upload.php";
        AuthResult result = client.request(url, mp);
        return result;
    }

    public static AuthResult register(String name, String pass)
    {
        // The MAC is read once so the mac field and the signature use the same value.
        String mac = ChannelInfo.getMacAddress();
        // The password is replaced by its hash first. The hash, never the plain text, is sent as
        // upass and signed together with udid, mac, name and the fixed salt.
        pass = HashUtil.hash(pass);
        HttpClient ht = new HttpClient();
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        requestParams.put("udid", PhoneInfo.getUdid());
        requestParams.put("imei", PhoneInfo.getImei());
        requestParams.put("imsi", PhoneInfo.getImsi());
        requestParams.put("mac", mac);
        requestParams.put("user", name);

        requestParams.put("upass", pass);
        String pwd = CipherUtil.sign(PhoneInfo.getUdid() + mac + name + pass + "YOUR_REGISTER_SALT");
        requestParams.put("pwd", pwd);
        String url = getApiHost() + "/user/register.php";
        AuthResult result = ht.request(url, requestParams);
        return result;
    }

    public static AuthResult login(String name, String pass, boolean getInfo, boolean getDisplay)
    {
        HttpClient ht = new HttpClient();
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);

        requestParams.put("udid", PhoneInfo.getUdid());
        requestParams.put("imei", PhoneInfo.getImei());
        requestParams.put("imsi", PhoneInfo.getImsi());
        requestParams.put("mac", ChannelInfo.getMacAddress());
        requestParams.put("user", name);

        // Only the password hash is sent; getshield is always 1, while getinfo and getdisplay
        // follow the flags as 1 or 0.
        pass = HashUtil.hash(pass);
        requestParams.put("upass", pass);
        requestParams.put("getinfo", getInfo ? 1 : 0);
        requestParams.put("getshield", 1);
        requestParams.put("getdisplay", getDisplay ? 1 : 0);
        requestParams.put("token", TokenUtil.getToken(AppGlobals.application));
        String url = getApiHost() + "/api/login.php";
        AuthResult result = ht.request(url, requestParams);
        return result;
    }

    /**
     * Sends a code by voice or SMS to the number; editBindPhone later posts that code to the same
     * endpoint with cmd "edit".
     */
    public static AuthResult sendBindCode(String number, boolean isVoiceCode)
    {
        HttpClient ht = new HttpClient();
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        requestParams.put("cmd", "send");
        requestParams.put("codemode", isVoiceCode ? "voice" : "sms");
        requestParams.put("phone", number);
        String url = getApiHost() + "/user/editbindinfo.php";
        AuthResult result = ht.request(url, requestParams);
        return result;
    }

    /**
     * @param getshield 是否可获取屏蔽信息
     */
    public static AuthResult getConfig(boolean getshield)
    {
        HttpClient ht = new HttpClient();
        // createCommonParams returns null unless platformType is 4, so this request, like every
        // other caller of it, may pass null params.
        RequestParams requestParams = createCommonParams();
        String url = getApiHost() + "/api/getconfig.php?getshield=" + (getshield ? 1 : 0);
        AuthResult result = ht.request(url, requestParams);
        return result;
    }

    public static void addCommonParams(RequestParams params)
    {
        // Only platform type 4 gets pf and sid; for other types params are left as passed. The sid
        // here is neither encrypted nor time-stamped.
        if (ChannelInfo.platformType == 4)
        {
            params.put("pf", "android");
            params.put("sid", buildSession(false, false));
        }
    }

    /**
     * Starts the query with '?', so the URL passed in must not already have one. The sid is
     * encrypted and followed by qran.
     */
    public static String appendSid(String url)
    {
        url += "?sid=" + buildSession(true, true);

        return url;
    }

    /**
     * Returns a new params object with the common fields, or null when platformType is not 4.
     */
    public static RequestParams createCommonParams()
    {
        if (ChannelInfo.platformType == 4)
        {
            RequestParams params = new RequestParams();
            addCommonParams(params);
            return params;
        }
        return null;
    }

    /**
     * 提交支付宝订单返回
     *
     * @param proid
     */
    public static AuthResult alipayOrder(long proid)
    {
        HttpClient httpclient = new HttpClient();
        httpclient.autoRetry = false;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        String url = getApiHost();
        // The product id goes into the URL query rather than the params.
        url += "/pay/alipayneworder.php?proid=" + proid;
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult editBindPhone(String phone, String code)
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("cmd", "edit");
        params.put("phone", phone);
        params.put("code", code);
        String url = getApiHost();
        url += "/user/editbindinfo.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult getCallRate(boolean useCache)
    {
        HttpClient httpclient = new HttpClient();
        // useCache selects cacheMode 1 or 0, and the app_local_cache value is built from the user
        // id.
        httpclient.cacheMode = useCache ? 1 : 0;
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/api/callrate.php?app_local_cache=" + TextResources.appendZero(String.valueOf(SessionState.userId));
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 退出登录
     */
    public static AuthResult logout()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // Sends the user id string next to the common sid.
        params.put("uid", SessionState.getUserIdString());
        String url = getApiHost();
        url += "/user/logout.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * upmp支付订单
     *
     * @param proid
     */
    public static AuthResult upmpOrder(long proid)
    {
        HttpClient httpclient = new HttpClient();
        httpclient.autoRetry = false;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        String url = getApiHost();
        url += "/pay/upmporder.php?proid=" + proid;
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult stopCall(String calltoken)
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("calltoken", calltoken);
        String url = getApiHost();
        url += "/callback/stop.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 提交修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public static AuthResult modifyPassword(String oldPwd, String newPwd)
    {
        HttpClient httpclient = new HttpClient();
        httpclient.autoRetry = false;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // Both passwords are hashed with HashUtil before sending, so the server only sees hashes.
        params.put("oldpwd", HashUtil.hash(oldPwd));
        params.put("newpwd", HashUtil.hash(newPwd));
        String url = getApiHost();
        url += "/user/modifpass.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult getProductList(boolean cache)
    {
        HttpClient httpclient = new HttpClient();
        // cache selects cacheMode 1 or 2, unlike getCallRate's 1 or 0.
        httpclient.cacheMode = cache ? 1 : 2;
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/pay/productlist.php?app_local_cache=" + TextResources.appendZero(String.valueOf(SessionState.userId));
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult checkUpgrade()
    {
        HttpClient httpclient = new HttpClient();
        httpclient.autoRetry = false;
        // No retry, and params may be null as with the other createCommonParams callers.
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/api/upgrate.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 密码找回
     *
     * @param name
     */
    public static AuthResult findPassword(String name)
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // The device udid goes along with the user name.
        params.put("udid", PhoneInfo.getUdid());
        params.put("username", name);
        String url = getApiHost();
        url += "/user/findpasswd.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 实体充值卡付款
     *
     * @param number
     * @param passwd
     */
    public static AuthResult cardPay(String number, String passwd)
    {
        HttpClient httpclient = new HttpClient();
        httpclient.autoRetry = false;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("cmd", "pay");
        // The card data is encrypted as in yeePayOrder, but no product id is sent.
        params.put("cardNo", CipherUtil.encrypt(number));
        params.put("cardPwd", CipherUtil.encrypt(passwd));
        String url = getApiHost();
        url += "/pay/cardpay.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult setDisplay(boolean okMask)
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("act", "set");
        // okMask is sent as the string "true" or "false" with act "set"; openDisplay uses the same
        // endpoint with act "open".
        params.put("disval", okMask ? "true" : "false");
        String url = getApiHost();
        url += "/pay/opendisplay.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult getMoney()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/user/getmoney.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 上传通讯录
     *
     * @return 服务器返回JSON
     */
    public static AuthResult uploadContacts(String key)
    {
        // The key is encrypted and written to a temp file that is uploaded as the multipart field
        // "data". If the write fails, the path becomes null.
        String data = CipherUtil.encrypt(key);
        String path = FileUtil.getTempFilePath();
        if (!FileVerifier.write(path, data))
        {
            path = null;
        }
        HttpClient httpclient = new HttpClient();
        httpclient.multipart = true;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("act", "up");
        ParamEntry entry = new ParamEntry("data", path);
        params.entries.add(entry);
        // hasFile is set only when the new entry reports itself as a file.
        if (entry.isFile)
        {
            params.hasFile = true;
        }
        String url = getApiHost();
        url += "/contacts/index.php";
        AuthResult result = httpclient.request(url, params);
        // The temp file is deleted once request has returned, whatever the result.
        FileUtil.deleteFile(path);
        return result;
    }

    /**
     * 接入广告墙激活接口
     */
    public static AuthResult activate(String source, String act)
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);

        params.put("udid", PhoneInfo.getUdid());
        params.put("imei", PhoneInfo.getImei());
        params.put("imsi", PhoneInfo.getImsi());
        params.put("mac", ChannelInfo.getMacAddress());
        // An empty act sends act "" with the sid stored for source; otherwise the given act is
        // sent with the order id stored for source.
        if (StringUtils.isEmpty(act))
        {
            params.put("act", "");
            String sid = DownloadDao.getSid(source);
            params.put("sid", sid);
        } else
        {
            params.put("act", act);
            String orderId = DownloadDao.getOrderId(source);
            params.put("orderid", orderId);
        }
        String url = getApiHost();
        url += "/adwall/android_activate.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult getUserInfo()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/user/getuserinfo.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    public static AuthResult getBindInfo()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/user/getbindinfo.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 获取活动页面地址
     */
    public static String getWebWorkListUrl()
    {
        // Only builds a page URL. The sid is encrypted but carries no qran, so it repeats while
        // the session fields stay the same; the other web*Url methods differ only in the page
        // path.
        String url = getApiHost();
        url += "/ad/webworklist.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取帮助页面地址
     */
    public static String getWebHelpUrl()
    {
        String url = getApiHost();
        url += "/api/webhelp.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取公告页面地址
     */
    public static String getWebNoticeUrl()
    {
        String url = getApiHost();
        url += "/api/webnotice.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取通话记录地址
     */
    public static String getWebCallLogUrl()
    {
        String url = getApiHost();
        url += "/api/webcalllog.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取协议页面地址
     */
    public static String getWebProtocolUrl()
    {
        String url = getApiHost();
        url += "/api/webprotocol.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取充值说明页面地址
     */
    public static String getWebPayExplainUrl()
    {
        String url = getApiHost();
        url += "/api/webpayexplain.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取微信指导页面地址
     */
    public static String getWebWeixinUrl()
    {
        String url = getApiHost();
        url += "/api/webweixin.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 获取隐私政策页面地址
     */
    public static String getWebPrivacyUrl()
    {
        String url = getApiHost();
        url += "/api/webprivacy.php?sid=" + buildSession(true, false);
        return url;
    }

    /**
     * 关于请求
     *
     * @return 服务器返回json字符串
     */
    public static AuthResult aboutRequest()
    {
        HttpClient httpclient = new HttpClient();
        httpclient.autoRetry = false;
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/api/about.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 获取VIP说明
     */
    public static AuthResult vipDescribe()
    {
        HttpClient httpclient = new HttpClient();
        // Cached like getPrivilege, without retries.
        httpclient.cacheMode = 1;
        httpclient.autoRetry = false;
        RequestParams params = createCommonParams();
        String url = getApiHost();
        url += "/pay/vipdescribe.php?app_local_cache=" + TextResources.appendZero(String.valueOf(SessionState.userId));
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 显示通讯录
     *
     * @return 服务器返回JSON字符串
     */
    public static AuthResult showContacts()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // showContacts, downloadContacts and uploadContacts share one endpoint and differ only by
        // the act value.
        params.put("act", "show");
        String url = getApiHost();
        url += "/contacts/index.php";
        AuthResult result = httpclient.request(url, params);
        return result;
    }

    /**
     * 下载通讯录
     */
    public static AuthResult downloadContacts()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        params.put("act", "down");
        String url = getApiHost();
        url += "/contacts/index.php";
        AuthResult ar = httpclient.request(url, params);
        return ar;
    }

    public static AuthResult openDisplay()
    {
        HttpClient httpclient = new HttpClient();
        RequestParams params = new RequestParams();
        addCommonParams(params);
        // Same endpoint as setDisplay, but with act "open" and no disval field.
        params.put("act", "open");
        String url = getApiHost();
        url += "/pay/opendisplay.php";
        AuthResult ar = httpclient.request(url, params);
        return ar;
    }

    public static AuthResult musicList()
    {
        HttpClient httpclient = new HttpClient();
        httpclient.cacheMode = 1;
        RequestParams params = new RequestParams();
        addCommonParams(params);
        String url = getApiHost();
        // Unlike the other cached lookups, the query key is "cache" and takes the raw user id
        // without appendZero.
        url += "/voice/musiclist.php?cache=" + SessionState.userId;
        AuthResult result = httpclient.request(url, params);
        return result;
    }
}
