/*
 * Stores app settings and session data in one named SharedPreferences file through the SpBaseUtil
 * helpers, keeping one instance for the process. Most values sit under a fixed key, and getters
 * return a chosen default when nothing is stored. Some keys are built at call time: the
 * first-launch flag includes the app version name, and filter history includes the product type.
 * Search history is one "|"-separated string that is parsed on read and rewritten in full on each
 * add. Home cache and "mine" ads are stored as JSON produced by JsonUtil.
 */
package com.dradera.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.bean.AdvsBean;
import com.dradera.mobile.bean.ProBaseData;
import com.dradera.mobile.bean.UserInfo;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.SpBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PreferenceStore extends SpBaseUtil {

    private static PreferenceStore instance = null;

    private PreferenceStore(Context context) {
        super(context);
    }

    /**
     * Returns the cached store, and builds a new one only when none exists yet or when the cached
     * store's context is not the caller's application context.
     */
    public static PreferenceStore getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        // Name of the preferences file that every read and write in this class uses.
        return "sp_config";
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        // The key includes the current version name, so a new version name gives a new key and
        // isFirstLaunch reads true again until this is called for that version.
        String key = "is_first_launch_" + AppUtil.getVersionName(context);
        putBoolean(key, isFirstLaunch);
    }

    public boolean isFirstLaunch() {
        String key = "is_first_launch_" + AppUtil.getVersionName(context);
        // Defaults to true, so a version with no stored key counts as a first launch.
        return getBoolean(key, true);
    }

    /**
     * 标记隐私声明状态(是否已阅读过)
     *
     * @param show
     */
    public void setPrivateStatement(boolean show) {
        putBoolean("private_statement", show);
    }

    /**
     * 获取隐私声明状态(是否已阅读过)
     *
     * @return
     */
    public boolean isPrivateStatement() {
        return getBoolean("private_statement", false);
    }

    /**
     * 设置sessionId
     *
     * @param session_id
     */
    public void setSession(String session_id) {
        putString("dradera_session", session_id);
    }

    /**
     * 获取sessionId
     *
     * @return
     */
    public String getSession() {
        // When no session is stored, this returns the same literal that isDefaultSession checks
        // for.
        return getString("dradera_session", "12345");
    }

    /**
     * 是否是默认的sessionId
     *
     * @return
     */
    public boolean isDefaultSession() {
        String session = getSession();
        // True both when no session was ever stored and when that literal was stored explicitly.
        if ("12345".equals(session)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 是否显示首页广告
     *
     * @return
     */
    public boolean isShowHomeAd() {
        // Reads the SharedPreferences directly instead of going through getBoolean. It stays false
        // until markHomeAdShown stores true, and nothing in this class sets it back to false.
        return getPrefs().getBoolean("show_home_ad", false);
    }

    /**
     * 标记首页广告已显示
     */
    public void markHomeAdShown() {
        putBoolean("show_home_ad", true);
    }

    /**
     * 设置用户名
     *
     * @param name
     */
    public void setUserName(String name) {
        // Writes through the raw editor and commit(), which writes synchronously, rather than
        // through putString.
        getEditor().putString("userName", name).commit();
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return getPrefs().getString("userName", null);
    }

    /**
     * welcome广告数据
     */
    public String getWelcomeAdData() {
        return getString("welcome_ad_data", "");
    }

    public void setWelcomeAdData(String value) {
        putString("welcome_ad_data", value);
    }

    /**
     * 历史筛选条件
     */
    public void setFilterHistory(int proType, String filter) {
        // Each product type has its own key: for proType 3 the key is "filter_history=3", and
        // types with no stored filter return null.
        putString("filter_history=" + proType, filter);
    }

    public String getFilterHistory(int proType) {
        return getString("filter_history=" + proType, null);
    }

    /**
     * 标记用户id
     */
    public void setUserId(int userId) {
        putInt("user_id", userId);
    }

    public int getUserId() {
        // A value of -1 means no user id was stored, either by this setter or by saveUserInfo.
        return getInt("user_id", -1);
    }

    /**
     * 标记用户头像
     */
    public void setUserAvatar(String url) {
        putString("user_avatar", url);
    }

    public String getUserAvatar() {
        return getString("user_avatar", null);
    }

    /**
     * 标记搜索保险历史记录
     */
    public void addProSearchHistory(String keyword) {
        // Moves the keyword to the front and removes any earlier copy, so there are no duplicates.
        // Example: stored "a|b|" reads as [a, b]; adding "b" gives [b, a], which is written as
        // "b|a|".
        List<String> histories = getProSearchHistory();
        // getProSearchHistory returns null, not an empty list, when nothing is stored, so that
        // case starts a new one-element list.
        if (histories != null) {
            histories.remove(keyword);
            histories.add(0, keyword);
        } else {
            histories = new ArrayList<>();
            histories.add(keyword);
        }
        StringBuffer sbuf = new StringBuffer();
        // Each entry is followed by "|", so the stored string always ends with the separator.
        for (String history : histories) {
            sbuf.append(history);
            sbuf.append("|");
        }
        putString("search_pro_history", sbuf.toString());
    }

    public void removeProSearchHistory(String keyword) {
        String history = getString("search_pro_history", "");
        // Removes the stored text "keyword|" with a plain string replace instead of parsing the
        // list. When the keyword is not found, the unchanged string is written back.
        if (history.contains(keyword)) {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append(keyword);
            sbuf.append("|");
            history = history.replace(sbuf.toString(), "");
        }
        putString("search_pro_history", history);
    }

    public void clearProSearchHistory() {
        putString("search_pro_history", "");
    }

    public List<String> getProSearchHistory() {
        String history = getString("search_pro_history", "");
        List<String> histories = null;
        // Returns null for an empty or missing history. Only the first 100 entries are returned,
        // so when addProSearchHistory rewrites the string, entries past that point are dropped.
        if (!TextUtils.isEmpty(history)) {
            // The separator is escaped because split takes a regex. split also drops the empty
            // trailing piece left by the final "|".
            String[] values = history.split("\\|");
            histories = new ArrayList<>();
            for (int i = 0; i < values.length && i < 100; i++) { //取前一百个历史记录
                histories.add(values[i]);
            }
        }
        return histories;
    }

    /**
     * 标记当前设备号
     */
    public void setClientId(String clientId) {
        // A null or empty id is ignored, so the last stored id stays.
        if (!TextUtils.isEmpty(clientId)) {
            putString("client_id", clientId);
        }
    }

    public String getClientId() {
        return getString("client_id", null);
    }

    /**
     * 标记当前消息数
     */
    public void setMessageCount(String messageCount) {
        // A null or empty count is ignored and leaves the previous value in place.
        if (!TextUtils.isEmpty(messageCount)) {
            putString("Message_count", messageCount);
        }
    }

    public String getMessageCount() {
        return getString("Message_count", null);
    }

    /**
     * 标记邀请
     */
    public void markInvited() {
        // Writes only while the flag is still false. Nothing in this class resets it once it is
        // true.
        if (!isInvited()) { //只允许一次邀请
            putBoolean("invitation", true);
        }
    }

    public boolean isInvited() {
        return getBoolean("invitation", false);
    }

    // 保存用户登录信息
    public void saveUserInfo(UserInfo userInfo) {
        // A non-null user writes the id, a comma-joined summary, the mobile number and two flags.
        // A null user clears everything except the user id.
        if (userInfo != null) {
            setUserId(userInfo.Id);
            StringBuilder builder = new StringBuilder();
            builder.append(userInfo.LoginName).append(",");
            builder.append(userInfo.Mobile).append(",");
            builder.append(userInfo.Email);
            // Stored as "LoginName,Mobile,Email"; getUserInfo returns this joined string
            // unchanged.
            putString("user_info", builder.toString());
            putString("mobile", userInfo.Mobile);
            putBoolean("isBindMobile", userInfo.AuthMobile);
            putBoolean("has_password", userInfo.HasPassword);
        } else {
            putString("user_info", "");
            putString("mobile", "");
            putBoolean("isBindMobile", false);
            putBoolean("has_password", false);
        }
    }

    /**
     * Whether the logged-in user has a password (stored by saveUserInfo).
     */
    public boolean hasPassword() {
        return getBoolean("has_password", false);
    }

    public void setAuthCode(String authCode) {
        putString("auth_code", authCode);
    }

    /**
     * The encrypted per-customer login prompts of the mine tab.
     */
    public void saveLoginInfo(String value) {
        putString("login_info", value);
    }

    public String getLoginInfo() {
        return getString("login_info", null);
    }

    public String getUserInfo() {
        return getString("user_info", null);
    }

    /**
     * 标记是否已绑定手机号码
     */
    public boolean isBindMobile() {
        return getBoolean("isBindMobile", false);
    }

    /**
     * 标记是否已绑定手机号码
     */
    public void setBindMobile(boolean bindMobile) {
        // Shares its key with the AuthMobile value written by saveUserInfo, so whichever call runs
        // last wins.
        putBoolean("isBindMobile", bindMobile);
    }

    //首页缓存
    public void setHomeCache(ProBaseData listData) {
        // The bean is stored as a JSON string, and getHomeCache returns that raw JSON for the
        // caller to parse.
        String json = JsonUtil.toJson(listData);
        putString("home_cache", json);
    }

    public void clearHomeCache() {
        putString("home_cache", null);
    }

    public String getHomeCache() {
        return getString("home_cache", null);
    }

    //我的
    public void setMineAdvs(AdvsBean value) {
        // Stored as JSON. getMineAdvs returns an empty string, not null, when nothing is stored.
        String json = JsonUtil.toJson(value);
        putString("mine_advs", json);
    }

    public void clearMineAdvs() {
        putString("mine_advs", null);
    }

    public String getMineAdvs() {
        return getString("mine_advs", "");
    }

    //读取默认标记
    public boolean getDefaultFlag() {
        return getBoolean("", true);
    }

    //设置默认标记
    public void setDefaultFlag(boolean value) {
        putBoolean("", value);
    }

}
