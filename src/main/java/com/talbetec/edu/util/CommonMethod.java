/*
 * Static helpers for the active network, blank-field checks that toast a message, phone and email
 * pattern checks, and the external cache path.
 */
package com.talbetec.edu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 公共方法：网络、输入校验、缓存目录
 */
public class CommonMethod {

    /**
     * Eleven digits starting with 1 then 3 to 9: "13912345678" matches, "1391234" and
     * "12345678901" do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 当前可用的网络，没有时为 null */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, so callers must test for null before use.
        return manager.getActiveNetworkInfo();
    }

    /** 账号为空时提示 msg 并返回 false */
    public static boolean verification(Context context, String account, String msg) {
        // Same check as verificationNotNull, with the arguments reordered.
        return verificationNotNull(account, msg, context);
    }

    /** 内容为空时提示 msg 并返回 false */
    public static boolean verificationNotNull(String value, String msg, Context context) {
        // Trimming makes whitespace-only input, such as "   ", count as empty.
        if (value == null || value.trim().length() == 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 缓存目录（外部存储），不可用时为 null */
    public static String getCachePath() {
        // Needs MyApplication.onCreate to have run, or getmContext returns null and this call
        // throws.
        File dir = MyApplication.getmContext().getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }
}
