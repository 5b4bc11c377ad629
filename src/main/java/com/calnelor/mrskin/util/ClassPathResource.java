package com.calnelor.mrskin.util;

import android.text.TextUtils;

public class ClassPathResource {

    /**
     * True only when the whole string is eleven digits, starting with 1 and then 1 to 9; null or
     * empty input gives false.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][123456789]\\d{9}";// "[1]"代表第1位为数字1，"[123456789]"代表第二位可以为1～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }
}
