/*
 * Counts a Label down from 3 with ReverseScheduler, checks how long it takes to reach 0, and
 * checks that it then stays at 0.
 */
package Socket;

import TestSupport.ScreenTest;

import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReverseSchedulerTest {

    @Test
    void countsTheLabelDownOnceASecondAndStopsAtZero() throws Exception {
        // Registering the primary stage starts the JavaFX toolkit that the scheduler's label
        // updates need.
        FxToolkit.registerPrimaryStage();
        Label label = new Label();
        long started = System.currentTimeMillis();
        new ReverseScheduler(label, 3).start();
        ScreenTest.waitUntil(() -> "0".equals(label.getText()));
        long took = System.currentTimeMillis() - started;
        // The bounds of 1800 to 3500 ms allow slack around the one-second ticks between 3 and 0.
        assertTrue(took >= 1800 && took < 3500, "took " + took + " ms");
        Thread.sleep(1500);
        assertEquals("0", label.getText());
    }
}
