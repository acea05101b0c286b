/*
 * Turns action names and links into app navigation. parseAction maps a name to ActionType, and
 * dispatchAction opens the screen, tab, share or dial flow for it. handleUrl and linkifySpans both
 * feed dispatchAction from "uhuacall" links: the link host picks the action, and parseQueryKeys
 * turns the query into Intent string extras. linkifyTextView swaps a TextView's URLSpans for
 * ActionSpans carrying the same action and intent. buildColoredText and setClickableSpan build
 * styled text, and the only shared state read is in AppGlobals.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.tordano.packet.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evsafen.voip.appUi.MainTabUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds only static methods and no fields of its own, so every call depends only on its arguments
 * and on AppGlobals.
 */
public final class ActionRouter {

    /**
     * 创建多色文本
     */
    public static SpannableString buildColoredText(ArrayList<String> texts,
                                                   ArrayList<String> colors) {
        // Colours each piece of texts with the colour at the same index. For texts ["ab","","cde"]
        // the joined string is "abcde", with colors[0] on [0,2) and colors[2] on [2,5).
        String str = StringUtils.joinList(texts, "");
        SpannableString spStr = null;
        if (str != null) {
            spStr = new SpannableString(str);
        } else {
            // If the join gives null, an empty string with no spans is returned and colors is
            // never read.
            spStr = new SpannableString("");
            return spStr;
        }

        try {
            int current = 0;
            int color;
            for (int i = 0, len = texts.size(); i < len; i++) {
                int end = current + texts.get(i).length(); // end为颜色结束位置

                // Empty pieces give end == current and get no span, but their colour slot is still
                // used up, which keeps indexes aligned.
                if (end > current) {
                    // A colour string that ColorUtils cannot parse falls back to black.
                    color = ColorUtils.parseColor(colors.get(i), Color.BLACK); // 获取颜色
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spStr.setSpan(span, current, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
                }
                // Advances by the raw piece length, so each span starts exactly where the previous
                // piece ended in the joined string.
                current += texts.get(i).length();
            }
        } catch (Exception e) {
            // A failure, such as colors being shorter than texts, stops the loop; spans already
            // set are kept and the partly coloured string is returned.
            ErrorLogger.logError(e);
        }

        return spStr;
    }
    
    
    /**
     * Collects the decoded names of the query parameters in first-seen order, with duplicates
     * dropped. A URI with no query gives an empty set.
     */
    private static Set<String> parseQueryKeys(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.<String>emptySet();
        }
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            // Trace for "a=1&b&a=2": segments [0,3), [4,5) and [6,9) give names "a", "b" and "a".
            // The set keeps {a, b}.
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // An '=' that belongs to a later segment, or no '=' at all, means the whole segment is
            // the name, as for "b" above.
            if (separator > end || separator == -1) {
                separator = end;
            }

            // An empty query string still passes through once and adds the empty name.
            String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());

        // Callers only iterate the set; the returned view is read-only.
        return Collections.unmodifiableSet(names);
    }
    
    
    /**
     * Maps a name to an ActionType constant by exact, case-sensitive match. Null, empty or unknown
     * names all give NONE, so callers test only for NONE.
     */
    public static ActionType parseAction(String actionText) {
        ActionType action = ActionType.NONE;
        if (actionText != null && !"".equals(actionText)) {
            try {
                action = Enum.valueOf(ActionType.class, actionText);
            } catch (IllegalArgumentException e) {
                action = ActionType.NONE;
            }
        }
        return action;
    }
    
    
    /**
     * 调用指定的接口方法
     */

    public static void dispatchAction(Context context, ActionType action, Object object_intent, EventCallback back_listener) {
        // Runs the flow for one action. object_intent is used as extras only when it is an Intent,
        // otherwise null is passed on. back_listener gets onEvent(0, action) only when a case
        // reaches break; early returns and the default case skip it.
        ViewType viewType = null;
        Intent intent = null;
        

        switch (action) {
            case ui_biness_contact:
                if (object_intent != null && object_intent instanceof Intent) {
                    intent = (Intent) object_intent;
                }
                ActivityRouter.start(ViewType.VContactBinessList, context, intent);
                break;
            case ui_systemhelp:
                intent = CallIntents.createNoFinceIntent(1);
                ActivityRouter.start(ViewType.VReadData, context, intent);
                break;

            case ui_dial:
            case ui_contact:
            case ui_recharge:
            case ui_setting:
                // Picks the tab position for the four main tabs: dial 0, contact 1, recharge 2,
                // setting 3. The inner default cannot be reached from these cases.
                int index = 0;
                switch (action) {
                    case ui_dial:
                        index = 0;
                        break;
                    case ui_contact:
                        index = 1;
                        break;
                    case ui_recharge:
                        index = 2;
                        break;
                    case ui_setting:
                        index = 3;
                        break;
                    default:
                        index = 0;
                        break;
                }

                // Uses the application context rather than the caller's. FLAG_ACTIVITY_NEW_TASK is
                // required to start an activity from a non-activity context.
                Context launcher = AppGlobals.application;

                // With no live main tab, the tab screen is launched with the index as the "index"
                // extra. Otherwise the existing tab is switched in place, and its tab icon is
                // updated with whether the dial tab was chosen.
                if (AppGlobals.mainTab == null) {
                    Intent it = new Intent();
                    it.setClass(launcher, MainTabUI.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("index", index);
                    launcher.startActivity(it);
                } else if (AppGlobals.mainTab != null) {
                    AppGlobals.mainTab.selectTab(index);
                    if (AppGlobals.mainTab.tabBarHelper != null) {
                        AppGlobals.mainTab.tabBarHelper.updateTabIcon(AppGlobals.mainTab, index == 0);
                    }
                }

                // Runs after either path, so other screens are closed whichever way the tab was
                // reached.
                UiStateManager.ensureInitialized();
                UiStateManager.finishScreens(false);

                break;
            case open_agreement:
                intent = CallIntents.createNoFinceIntent(5);
                ActivityRouter.start(ViewType.VReadData, context, intent);
                break;
            case open_privacy:
                intent = CallIntents.createNoFinceIntent(8);
                ActivityRouter.start(ViewType.VReadData, context, intent);
                break;
                
            case ui_open_display:
                if (object_intent != null && object_intent instanceof Intent) {
                    intent = (Intent) object_intent;
                }
                ActivityRouter.start(ViewType.VCallShowNumberServer, context, intent);
                break;

            case ui_open_vip:
                if (object_intent != null && object_intent instanceof Intent) {
                    intent = (Intent) object_intent;
                }
                ActivityRouter.start(ViewType.VUserVipServer, context, intent);
                break;

            case ui_thesong:
                ActivityRouter.start(ViewType.VTheSong, context, null);
                break;
            case ui_bulletin:
                intent = CallIntents.createNoFinceIntent(3);
                ActivityRouter.start(ViewType.VReadData, context, intent);
                break;
            case ui_invite:
                if (object_intent != null && object_intent instanceof Intent) {
                    intent = (Intent) object_intent;
                }
                // A non-empty "content" extra is passed into the phone-list screen. Otherwise the
                // screen opens with null content.
                if (intent != null) {
                    try {
                        String smsContent = intent.getStringExtra("content");
                        if (!StringUtils.isEmpty(smsContent)) {
                            intent = CallIntents.createTagMoneyIntent(smsContent);
                            ActivityRouter.start(ViewType.VSelectPhonelist, context, intent);
                            // Returning here means back_listener is not called for an invite that
                            // carried content.
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                
                intent = CallIntents.createTagMoneyIntent(null);
                ActivityRouter.start(ViewType.VSelectPhonelist, context, intent);
                break;

            case adwall_baidu:
                AdWallManager.show(context);
                break;
            case adwall_dianjin:
                AdWallManager.show(context);
                break;
            case adwall_limei:
                // Below ECLAIR the unsupported dialog is shown instead of the ad wall.
                if (AppGlobals.sdkVersion < Build.VERSION_CODES.ECLAIR) {
                    AppUtils.showUnsupportedDialog(context);
                } else {
                    AdWallManager.show(context);
                }
                break;
            case adwall_wanpu:
                AdWallManager.show(context);
                break;
            case adwall_youmi:
                AdWallManager.show(context);
                break;
            case adwall_yijifeng:
                AdWallManager.show(context);
                break;

            case ui_mms_public:
                intent = CallIntents.createNoFinceIntent(7);
                ActivityRouter.start(ViewType.VReadData, context, intent);
                break;
            case ui_adwall:
                intent = CallIntents.createNoFinceIntent(2);
                ActivityRouter.start(ViewType.VAdWall, context, intent);
                break;

            case ui_weixin_invite:
            case ui_weixin_friend:
            case ui_weixin_friend_circle:
                if (object_intent != null && object_intent instanceof Intent) {
                    intent = (Intent) object_intent;
                }
                
                // The three share actions read title, content, circle text and url extras. All
                // three of content, title and url must be non-empty, or the code falls through to
                // the default share below.
                if(intent != null) {
                    try {
                        String weixinContent = intent.getStringExtra("weixincontent");
                        String weixinTitle = intent.getStringExtra("weixintitle");
                        String friendCircleContent = intent.getStringExtra("pengyoucontent");
                        String url = intent.getStringExtra("weixinurl"); 
                        
                        if(!StringUtils.isEmpty(weixinContent) && !StringUtils.isEmpty(weixinTitle) && !StringUtils.isEmpty(url)) {
                            // A friend share passes false as the last argument, and the circle
                            // share below passes true. The circle share uses the circle text as
                            // the title when it is absent.
                            if(action.equals(ActionType.ui_weixin_friend)) {
                                IWXAPI wxApi = WeixinShare.getApi(context, true);
                                if (wxApi != null) {
                                    WeixinShare.shareWebPageWithApi(wxApi, R.drawable.icon, url == null ? ShareInfo.getShareUrl() : url, weixinTitle, weixinContent == null ? ShareInfo.getShareContent() : weixinContent , false);
                                }
                                return;
                            } 
                            
                            if(action.equals(ActionType.ui_weixin_friend_circle) ) {
                                IWXAPI wxApi = WeixinShare.getApi(context, true);
                                // The circle share only goes out when getWXAppSupportAPI() reports
                                // at least 0x21020001. Either way it returns without notifying
                                // back_listener.
                                if (wxApi != null && wxApi.getWXAppSupportAPI() >= 0x21020001) {
                                    WeixinShare.shareWebPageWithApi(wxApi, R.drawable.icon, url == null ? ShareInfo.getShareUrl() : url, friendCircleContent == null ? weixinTitle : friendCircleContent, weixinContent == null ? ShareInfo.getShareContent() : weixinContent, true);
                                }
                                return;
                            }
                            
                            // ui_weixin_invite, whose extras are complete, goes through
                            // shareWebPage with the caller's values and returns before the
                            // callback.
                            WeixinShare.shareWebPage(context, 0, url, weixinTitle, friendCircleContent, weixinContent);
                            return;

                            
                        }
                    } catch (Exception e) {
                        
                    }
                }
                
                // Reached when the extras are missing, incomplete or fail to read. Shares with
                // null text and url, and then the callback fires.
                WeixinShare.shareWebPage(context, R.drawable.icon, null, null, null, null);
                break;
                
            case ui_dial_num:
                String dailNum = null;
                try {
                    if (object_intent != null && object_intent instanceof Intent) {
                        intent = (Intent) object_intent;
                    }
                    
                    // Dials the "num" extra. Without an intent nothing is dialled, but the
                    // callback still fires; exceptions are swallowed.
                    if(intent != null) {
                        dailNum = intent.getStringExtra("num");
                        DialUtil.dial(context, null, dailNum);
                    }
                } catch (Exception e) {
                    
                }
                
                
                break;
            case ui_openurl:
                String url = null;
                try {
                    if (object_intent != null && object_intent instanceof Intent) {
                        intent = (Intent) object_intent;
                    }
                    
                    if(intent != null) {
                        // A target of "self" opens the url inside the app through the VReadData
                        // screen, titled with "mini_title". Any other target hands the url to an
                        // external ACTION_VIEW activity.
                        String target = intent.getStringExtra("target");
                        if ("self".equals(target)) {
                            url = intent.getStringExtra("url");
                            String title = intent.getStringExtra("mini_title");
                            intent = CallIntents.createWebIntent(title, url);
                            ActivityRouter.start(ViewType.VReadData, context, intent);
                        } else {
                            url = intent.getStringExtra("url");
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                    // A failure, such as a null url reaching Uri.parse or no activity to handle
                    // the view, is logged and back_listener is skipped.
                    return;
                }
                break;
            case ui_publicnum:
                ActivityRouter.start(ViewType.VSelectPublicContact, context, null);
                break;
            case ui_dialset:
                intent = CallIntents.createDialSettingsIntent();
                ActivityRouter.start(ViewType.AProperty, context, intent);
                break;
            case ui_feedback:
                intent = CallIntents.createFeedbackIntent();
                ActivityRouter.start(ViewType.AProperty, context, intent);
                break;
            case ui_balance:
                if (object_intent != null && object_intent instanceof Intent) {
                    intent = (Intent) object_intent;
                }
                ActivityRouter.start(ViewType.VShowAccout, context, intent);
                break;
                
            case ui_myadwall_free:
                viewType = ViewType.VAdWallFree;
                intent = new Intent();
                intent.putExtra("type", -100);
                
                ActivityRouter.start(viewType, context, intent);
                break;
                
            case ui_myadwall:
                ActivityRouter.start(ViewType.VAdWallMoney, context, null);
                break;

            // Actions with no case here, NONE included, do nothing and skip the callback.
            default:
                return;
        }

        if (back_listener != null) {
            back_listener.onEvent(0, action);
        }
    }
    
    
    /**
     * Styles the text range [start, end) as clickable, optionally resized, and in the default text
     * colour. All three spans share the same bounds, so start and end must lie within text.
     */
    public static void setClickableSpan(TextView textView, ClickableSpan clickSpan, String text, int fontSize, int start, int end) {
        try {
            SpannableString hightSpan01 = new SpannableString(text);
            hightSpan01.setSpan(clickSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            if(fontSize > 0) {
                // fontSize is scaled by DisplayUtil before use. Zero or negative keeps the view's
                // own size.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtil.scalePx(fontSize));
                hightSpan01.setSpan(absoluteSizeSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            hightSpan01.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.app_default_text_color)), start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes touches to the ClickableSpan; without it the span
            // shows but never fires.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(hightSpan01);
        } catch(Exception e) {
            ErrorLogger.logError(e);
            // When a span cannot be applied, for example because the range is out of bounds, the
            // plain unstyled text is shown instead.
            textView.setText(text);
        }
        
    }
    
    
    
    
    
    /**
     * Replaces each URLSpan in text, in place, with an ActionSpan that carries an action and
     * intent. Returns true if at least one span was replaced. Spans with unrecognised schemes, or
     * uhuacall links with unknown hosts, are left untouched.
     */
    private static boolean linkifySpans(Context context, SpannableStringBuilder text, URLSpan[] spans) {
        boolean hasLink = false;
        if (spans != null && spans.length > 0) {
            for (URLSpan span : spans) {
                
                // "tel:123" becomes ui_dial_num with num "123". Only this branch also adds the
                // link colour.
                if (span.getURL().startsWith("tel:")) {
                    hasLink = true;
                    
                    ActionSpan actionSpan = new ActionSpan(context);
                    actionSpan.type = ActionType.ui_dial_num;
                    Intent intent = new Intent();
                    intent.putExtra("num", span.getURL().substring("tel:".length()));
                    actionSpan.intent = intent;
                    
                    // Bounds are read from the old span before removeSpan. After removal
                    // getSpanStart and getSpanEnd return -1 for it.
                    text.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.textview_link_default_color)), text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    text.setSpan(actionSpan, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.removeSpan(span);
                } else if (span.getURL().startsWith("http")) {
                    hasLink = true;
                    
                    ActionSpan actionSpan = new ActionSpan(context);
                    actionSpan.type = ActionType.ui_openurl;
                    Intent intent = new Intent();
                    intent.putExtra("url", span.getURL());
                    actionSpan.intent = intent;
                    
                    text.setSpan(actionSpan, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.removeSpan(span);
                } else if (span.getURL().startsWith("uhuacall")) {
                    try {
                        Uri uri = Uri.parse(span.getURL());
                        Intent intent = null;
                        try {
                            // Each query parameter becomes a string extra holding its first value.
                            // With no query, or if parsing fails, the intent stays null.
                            Set<String> names = parseQueryKeys(uri);
                            if (names != null && names.size() > 0) {
                                intent = new Intent();
                                Iterator<String> it = names.iterator();
                                while (it.hasNext()) {
                                    String name = it.next();
                                    intent.putExtra(name, uri.getQueryParameter(name));
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError(e);
                            intent = null;
                        }

                        ActionType action = parseAction(uri.getHost());
                        if (!action.equals(ActionType.NONE)) {
                            ActionSpan actionSpan = new ActionSpan(context);
                            actionSpan.type = action;
                            actionSpan.intent = intent;
                            text.setSpan(actionSpan, text.getSpanStart(span), text.getSpanEnd(span),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text.removeSpan(span);
                            hasLink = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Returns false when spans is null or empty.
        return hasLink;
    }
    
    /**
     * 将TextView中的url和电话链接化
     */
    public static boolean linkifyTextView(Context context, TextView textView) {
        SpannableString spannableString = null;
        SpannableStringBuilder spannableBuilder = null;
        // Dispatches on the exact runtime class of the text, not instanceof, so subclasses of
        // these types fall to the final else and return false.
        Class clazz = textView.getText().getClass();

        if (clazz.equals(SpannableString.class)) {
            spannableString = (SpannableString) textView.getText();
        } else if (clazz.equals(SpannedString.class)) {
            spannableString = new SpannableString(textView.getText());
        } else if (clazz.equals(String.class)) {
            // Plain strings are parsed as HTML so that anchor tags become URLSpans that can then
            // be converted.
            spannableString = new SpannableString(Html.fromHtml(textView.getText().toString()));
        } else if (clazz.equals(SpannableStringBuilder.class)) {
            // Text that is already a SpannableStringBuilder is edited in place and only set back
            // on the view when something was converted.
            spannableBuilder = (SpannableStringBuilder) textView.getText();
            URLSpan[] spans = spannableBuilder.getSpans(0, spannableBuilder.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                boolean isHavaUrl = linkifySpans(context, spannableBuilder, spans);
                if(isHavaUrl) {
                    textView.setText(spannableBuilder);
                    return true;
                }
            }
            
            return false;
        } else {
            return false;
        }

        if (spannableString != null) {
            boolean isHavaUrl = false;
            // The builder is replaced by a copy of the text only when URLSpans exist, so spans are
            // changed on the copy and not on the original string.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            URLSpan[] spans = spannableString.getSpans(0, spannableString.length(),URLSpan.class);
            if (spans != null && spans.length > 0) {
                stringBuilder = new SpannableStringBuilder(spannableString);
                isHavaUrl = linkifySpans(context, stringBuilder, spans);
            }
            if(isHavaUrl) {
                textView.setText(stringBuilder);
                return true;
            }
            
            
        }
        
        
        

        // Also reached when no URLSpan was converted; the view's text is then left as it was.
        return false;
    }
    
    
    /**
     * 检测url，是否调用对应接口
     */
    public static boolean handleUrl(Context context, String url, boolean showErrorDialog, EventCallback back_listener) {
        boolean isHavaUrl = false;
        if (url != null) {
            if (url.startsWith("uhuacall://")) {
                Uri uri = null;
                isHavaUrl = true;
                try {
                    uri = Uri.parse(url);
                    Intent intent = null;
                    try {
                        Set<String> names = parseQueryKeys(uri);
                        if (names != null && names.size() > 0) {
                            // Query parameters become string extras the same way as in
                            // linkifySpans. If none are present, dispatchAction gets a null
                            // intent.
                            intent = new Intent();
                            Iterator<String> it = names.iterator();
                            while (it.hasNext()) {
                                String name = it.next();
                                intent.putExtra(name, uri.getQueryParameter(name));
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                        intent = null;
                    }
                    
                    ActionType action = parseAction(uri.getHost());
                    if (!action.equals(ActionType.NONE)) {
                        dispatchAction(context, action, intent, back_listener);
                        // back_listener is passed on, so it fires only under dispatchAction's own
                        // rules.
                        return isHavaUrl;
                    }
                } catch (Exception e) {
                }

                // An unknown host, NONE or a parse failure shows the old-version dialog when
                // asked, but the url still counts as handled.
                if (showErrorDialog) {
                    AppUtils.showOldVersionDialog(context);
                }
                return isHavaUrl;
            }
            
            if(url.startsWith("tel:")) {
                try {
                    // The whole url, prefix included, is given to NumberValidator. An empty result
                    // means no dial and a false return.
                    String number = NumberValidator.normalizeNumber(url);
                    if (!StringUtils.isEmpty(number)) {
                        isHavaUrl = true;
                        DialUtil.dial(context, null, number);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
                
            }
            
        }
        
        return isHavaUrl;
    }
}
