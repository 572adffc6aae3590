/*
 * Checks the dashboard that the home icon opens from the signed-in program. openDashboard signs
 * in, clicks the home icon and waits for the new root, and each test starts there. One test checks
 * that the activity timer stops and the window can be dragged. One opens and closes the project
 * card's options, and one checks the screenshot preview.
 */
package Dashboard;

import ActiveApplicationsAndProcess.KeyboardAndMouseClicksPerMinute;

import TestSupport.ScreenTest;

import java.util.Timer;
import java.util.TimerTask;

import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DashboardTest extends ScreenTest {

    /**
     * Waiting for a VBox root keeps each test's lookups from running against the screen shown
     * before the click.
     */
    void openDashboard() throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#homeIcon");
        waitUntil(() -> stage.getScene().getRoot() instanceof VBox);
    }

    @Test
    void theHomeIconStopsTheActivityTimerAndShowsTheDraggableDashboard() throws Exception {
        // The static timer is replaced with a fresh one holding a task due in a minute, so a
        // failing schedule call below can only mean that opening the dashboard cancelled it.
        KeyboardAndMouseClicksPerMinute.timer = new Timer();
        KeyboardAndMouseClicksPerMinute.task = new TimerTask() {
            @Override
            public void run() {
            }
        };
        KeyboardAndMouseClicksPerMinute.timer.schedule(KeyboardAndMouseClicksPerMinute.task, 60000);
        openDashboard();
        // java.util.Timer.schedule throws IllegalStateException once its timer has been cancelled,
        // and here the task is new, so the throw proves the timer was stopped.
        assertThrows(IllegalStateException.class, () -> KeyboardAndMouseClicksPerMinute.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
        assertTrue(lookup("#dotsMenu").tryQuery().isPresent());
        assertTrue(lookup("#imageview").tryQuery().isPresent());

        double y = stage.getY();
        // Presses 20 px right of and 300 px below the window's top-left corner and drops 40 px
        // lower; the window must then sit within 2 px of its old y plus 40.
        drag(stage.getX() + 20, stage.getY() + 300).dropBy(0, 40);
        waitUntil(() -> Math.abs(stage.getY() - (y + 40)) < 2);
    }

    @Test
    void theProjectCardOpensAndClosesItsOptions() throws Exception {
        openDashboard();
        assertEquals("Rate", ((Label) node("rateLabel")).getText());
        assertEquals("Description", ((Label) node("decriptionLabel")).getText());
        assertFalse(node("optionsVBox").isVisible());

        clickOn("#dotsMenu");
        assertTrue(node("optionsVBox").isVisible());
        assertTrue(node("crossButton").isVisible());
        assertFalse(node("dotsMenu").isVisible());
        clickOn("#crossButton");
        assertFalse(node("optionsVBox").isVisible());
        assertTrue(node("dotsMenu").isVisible());

        clickOn("#dotsMenu");
        // Moving the pointer 300 px below the rate label, without any click, is expected to hide
        // both the menu and its cross button.
        moveTo("#rateLabel").moveBy(0, 300);
        assertFalse(node("optionsVBox").isVisible());
        assertFalse(node("crossButton").isVisible());
    }

    @Test
    void theScreenshotPreviewLoadsWithItsImageCountAndDeleteIcon() throws Exception {
        openDashboard();
        assertNotNull(((ImageView) node("imageview")).getImage());
        assertEquals("1", ((Label) node("countLabel")).getText());
        assertNotNull(((ImageView) node("deleteImage")).getImage());
    }
}
