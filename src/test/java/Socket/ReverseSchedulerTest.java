package Socket;

import TestSupport.ScreenTest;

import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ReverseSchedulerTest {

    @Test
    void countsTheLabelDownOnceASecondAndStopsAtZero() throws Exception {
        FxToolkit.registerPrimaryStage();
        Label label = new Label();
        long started = System.currentTimeMillis();
        new ReverseScheduler(label, 3).start();
        ScreenTest.waitUntil(() -> "0".equals(label.getText()));
        long took = System.currentTimeMillis() - started;
        assertEquals(2000, took, 600);
        Thread.sleep(1500);
        assertEquals("0", label.getText());
    }
}
