/*
 * Stand-in for KJFrame's StringUtils (org.kymjs.kjframe.utils), with the two checks this app
 * calls.
 */
package org.kymjs.kjframe.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null, "" and blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True for an eleven-digit mainland mobile number. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }
}
