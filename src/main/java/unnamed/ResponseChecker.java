/*
 * Stateless string checks that never throw on null: isEmpty gives true, normalize gives "", and
 * the IP checks give false.
 */
package unnamed;

/**
 * 字符串及返回内容的检查。
 */
public class ResponseChecker {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null变为""，并去掉首尾空白 */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    public static boolean isValidIpv4(String s) {
        return s != null && s.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    public static boolean isValidIpv6(String s) {
        // At most one :: is allowed: 1::2::3 splits into three parts and fails.
        return s != null && s.contains(":") && s.matches("[0-9a-fA-F:]+(:(\\d{1,3}\\.){3}\\d{1,3})?") && s.split("::", -1).length <= 2;
    }
}
