/*
 * Null-or-empty string checks; isBlank also treats text made only of plain spaces as blank.
 */
package cn.obdarix.key.landlord.util;

public class StringUtils {
    /**
     * 字符验证
     *
     * @param str
     */
    public static boolean isBlank(CharSequence str) {
        return (str == null || "".equals(str)) || isEmpty(str.toString().replace(" ", ""));
    }

    public static boolean isEmpty(String str) {
        return (str == null || "".equals(str));
    }
}
