/*
 * Checks convertTo24HourFormat on three 12-hour timestamps, including both noon and midnight.
 */
package TimerScreen;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TimerControllerTest {

    @Test
    void convertsTwelveHourTimesToTwentyFourHourOnes() {
        assertEquals("2026-12-16 13:05:09", TimerController.convertTo24HourFormat("2026-12-16 01:05:09 PM"));
        // 12 AM becomes hour 00, while 12 PM in the next case stays 12; every other PM hour gains
        // 12, so 01 PM becomes 13.
        assertEquals("2026-12-16 00:30:00", TimerController.convertTo24HourFormat("2026-12-16 12:30:00 AM"));
        assertEquals("2026-12-16 12:00:00", TimerController.convertTo24HourFormat("2026-12-16 12:00:00 PM"));
    }
}
