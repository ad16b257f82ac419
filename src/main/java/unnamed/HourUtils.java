/*
 * Turns an hour into a small number: unchanged up to 9, counted from 12 as 1, otherwise 0.
 */
package unnamed;

public final class HourUtils {
    public static int toAmHour(int hour) {
        // 9 点及以前原样返回，否则为 0
        return hour <= 9 ? hour - 1 + 1 : 0;
    }

    public static int toPmHour(int hour) {
        // 12 点及以后返回 hour - 11，否则为 0
        return hour >= 12 ? hour - 12 + 1 : 0;
    }
}
