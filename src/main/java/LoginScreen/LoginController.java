/*
 * Holds shared state as static fields, so every instance, including the new ones that other
 * classes create to reach the sign-in, sees the same values. The single HttpConnectionLoginClass
 * is static too, which means a sign-in made through one instance is visible through any other.
 */
package LoginScreen;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import javafx.scene.Parent;
import javafx.stage.Stage;

/**
 * Holds the signed-in user and the state that the screens share.
 */
public class LoginController {

    public static Stage dashboardstage;
    public static Parent dashboardroot;
    public static String DateAccordingToTimezone;
    public static int temp;
    public static String pauseTime;

    /**
     * Static so that a new LoginController in any class returns this same sign-in, and its null
     * userId shows that no online sign-in took place.
     */
    private static final HttpConnectionLoginClass login = new HttpConnectionLoginClass();
    private static boolean isRunningTask;
    private static boolean isPauseTask;

    public HttpConnectionLoginClass getLogin() {
        return login;
    }

    /**
     * Now on the same +05:30 clock as CheckInScreenController.getDateAndTime().
     */
    public String getCurrentServerTime() {
        // A 12-hour format with an AM/PM marker: 13:05:00 comes out as "01:05:00 PM" after the
        // date, the input form that TimerController.convertTo24HourFormat expects.
        return OffsetDateTime.now(ZoneOffset.of("+05:30")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a"));
    }

    public void setIsRunningTask(boolean isRunningTask) {
        LoginController.isRunningTask = isRunningTask;
    }

    public void setIsPauseTask(boolean isPauseTask) {
        LoginController.isPauseTask = isPauseTask;
    }
}
