package ActiveApplicationsAndProcess;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The keyboard and mouse activity timer, stopped when the dashboard opens.
 */
public class KeyboardAndMouseClicksPerMinute {

    public static Timer timer;
    public static TimerTask task;
}
