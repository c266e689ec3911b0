/*
 * Reads the logged-in user's state from SharedPreferencesUtils, using the application context
 * captured when the class loads, and builds role checks on top of it. A housekeeper is a logged-in
 * user whose usergroup is "assistant", a member is logged in but not a housekeeper, and a bound
 * member is a member whose assistant_id is not "0".
 */
package com.melneza.weilv.util;

import android.content.Context;

import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.weixin.MD5Util;

import java.util.Locale;

/**
 * 用户
 */
public class UserUtils {
    private static final Context appContext = WeilvApplication.getApplication();

    public static String getToken() {
        // With no stored uid, only the fixed prefix is hashed, so logged-out callers still get a
        // token; the hash is upper-cased before it is returned.
        String pwd = "TOKEN_SALT_PLACEHOLDER" + SharedPreferencesUtils.getParam(appContext, "uid", "");
        return (MD5Util.MD5Encode(pwd, "UTF8")).toUpperCase(Locale.CHINESE);
    }

    public static String getUserId() {
        return (String) SharedPreferencesUtils.getParam(appContext, "uid", "");
    }

    public static boolean isLogin() {
        return (Boolean) SharedPreferencesUtils.getParam(appContext, "logined", false);
    }

    public static boolean isHousekeeper() {
        if (!isLogin()) {
            return false;
        }

        // A missing usergroup defaults to "member", which never counts as a housekeeper.
        String group = (String) SharedPreferencesUtils.getParam(appContext, "usergroup", "member");
        if ("assistant".equals(group)) {
            return true;
        }

        return false;
    }

    public static boolean isMember() {
        if (isLogin() && !isHousekeeper()) {
            return true;
        }

        return false;
    }

    public static String getHousekeeperId() {
        return (String) SharedPreferencesUtils.getParam(appContext, "assistant_id", "0");
    }

    /**
     * 是否绑定管家
     */
    public static boolean memberBindHousekeeper() {
        // The default assistant_id is "0", so an unset value counts as unbound.
        if (isMember() && !"0".equals(getHousekeeperId())) {
            return true;
        }

        return false;
    }
}
