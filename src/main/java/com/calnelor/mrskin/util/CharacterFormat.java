/*
 * Spells a non-negative int as Chinese numerals by writing each digit with its place unit, then
 * tidying the zeros.
 */
package com.calnelor.mrskin.util;

/**
 * 数字转中文
 */

public class CharacterFormat {

    public static String convert(int d) {

        String s = String.valueOf(d);
        String[] digital = new String[] { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

        String[] rank = new String[] { "", "十", "百", "千", "万" };

        StringBuffer sb = new StringBuffer();

        // 逐位读取数字，拼接对应的中文数字和单位
        for (int i = 0, j = s.length() - 1; i < s.length(); i++, j--) {
            String index = String.valueOf(s.charAt(i));
            if (digital[Integer.parseInt(index)].equals("零")) {
                // 最后一位为0时不拼接“零”
                if (i != s.length() - 1) {
                    sb = sb.append(digital[Integer.parseInt(index)]);
                }
            } else {
                sb = sb.append(digital[Integer.parseInt(index)] + rank[j]);
            }
        }
        String numble = sb.toString();
        sb.delete(0, sb.length());
        // Numbers from 10 to 19 drop the leading 一, so 15, built as 一十五, becomes 十五.
        if (10 <= d && d < 20) {
            numble = numble.substring(1);
        } else {
            if (numble.endsWith("零")) {
                // A trailing zero comes from a zero digit before the last one: 100 builds 一百零,
                // which is trimmed to 一百.
                numble = numble.replaceAll("零+$", "").replaceAll("零+", "零");
            } else if (numble.contains("零零") || numble.contains("零零零")) {
                if (numble.endsWith("零")) {
                    numble = numble.replace("零零", "零").replace("零零零", "零").substring(0, numble.length() - 1);
                } else {
                    numble = numble.replace("零零", "零").replace("零零零", "零");
                }
            } else {
                if (numble.endsWith("零")) {
                    numble = numble.substring(0, numble.length() - 1);
                }
            }
        }
        return numble;
    }
}
