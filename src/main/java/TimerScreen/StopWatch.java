/*
 * Holds a public running flag that stop clears; nothing here sets it.
 */
package TimerScreen;

public class StopWatch {

    public boolean running;

    public void stop() {
        running = false;
    }
}
