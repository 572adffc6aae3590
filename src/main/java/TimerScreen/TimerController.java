package TimerScreen;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The timer state that the check-in screen shares, and its time conversion.
 */
public class TimerController {

    /**
     * "yes" when the company allows breaks, from the running entry.
     */
    public static String EnableBreakFromWeb;

    /**
     * "yyyy-MM-dd hh:mm:ss a" to "yyyy-MM-dd HH:mm:ss": "2026-12-16 01:05:00 PM" becomes
     * "2026-12-16 13:05:00".
     */
    public static String convertTo24HourFormat(String time) {
        LocalDateTime dateTime = LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a"));
        return dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
