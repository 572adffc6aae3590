/*
 * UI tests of the check-in screen: clocking in and out, resuming after a restart, the day listing,
 * the graph toggle, the tabs, the break screen's back button, window moves and the help icon. Each
 * test starts the program through ScreenTest with a test account and checks controls by id, the
 * API's running state, or a controller shown with showScreen. Stopping the stub takes the program
 * offline, and a test that stops it starts it again so that later steps and tests can reach the
 * API.
 */
package CheckInCheckOut;

import LoginScreen.LoginController;

import TestSupport.ScreenTest;

import Utility.UtilityClass;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Accordion;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

import stubs.ApiStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CheckInScreenTest extends ScreenTest {

    @Test
    void clockInRunsTheClockAndClockOutStopsItAndRedrawsTheListing() throws Exception {
        start("anna@northwind.example", "anna-pass");
        // With no entries yet, the empty-listing marker shows.
        assertTrue(node("noRecords").isVisible());

        clickOn("#clockinbutton");
        // Clock texts are zero-padded HH:mm:ss, so string order matches time order: "00:00:01"
        // sorts before "00:00:10".
        waitUntil(() -> text("timerLabel").compareTo("00:00:01") >= 0);
        assertTrue(node("timerLabel").isVisible());
        assertTrue(node("clockoutbutton").isVisible());
        assertTrue(node("breaklogo").isVisible());
        assertEquals("CheckedIn", runningState().getString("CheckInStatus"));

        // The pause puts the clock-out at least a second after the clock-in.
        Thread.sleep(1100);
        clickOn("#clockoutbutton");
        assertEquals("CheckedOut", runningState().getString("CheckInStatus"));
        assertTrue(node("stopTimerLabel").isVisible());
        assertFalse(node("timerLabel").isVisible());
        assertEquals("00:00:00", text("timerLabel"));
        assertTrue(node("clockinbutton").isVisible());
        waitUntil(() -> !((Accordion) node("trackEntryBlock")).getPanes().isEmpty());
        // The wait of 1.5 s would cover one tick, so a label still at 00:00:00 afterwards shows
        // that the clock really stopped.
        Thread.sleep(1500);
        assertEquals("00:00:00", text("timerLabel"), "the clock stays stopped");
        assertFalse(text("checkinTime").isEmpty());
        assertFalse(text("checkoutTime").isEmpty());
    }

    @Test
    void aClockInOrClockOutThatDoesNotReachTheServerLeavesTheButtonsAsTheyWere() throws Exception {
        start("anna@northwind.example", "anna-pass");
        // With the API stopped before the clock-in, the failed request must leave clock-in showing
        // and clock-out hidden.
        stub.stop();
        clickOn("#clockinbutton");
        assertTrue(node("clockinbutton").isVisible());
        assertFalse(node("clockoutbutton").isVisible());

        // The API is started again and the program restarted, so the clock-in succeeds before the
        // API is cut off ahead of the clock-out.
        stub = ApiStub.start();
        endProgram();
        start("anna@northwind.example", "anna-pass");
        clickOn("#clockinbutton");
        waitUntil(() -> text("timerLabel").compareTo("00:00:01") >= 0);
        stub.stop();
        clickOn("#clockoutbutton");
        assertTrue(node("clockoutbutton").isVisible());
        assertFalse(node("clockinbutton").isVisible());
        assertTrue(node("timerLabel").isVisible());
    }

    @Test
    void aRestartWhileCheckedInResumesTheClockAndClockOutResetsIt() throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#clockinbutton");
        // Sleeping 2.1 s means the resumed clock should already show at least 00:00:02.
        Thread.sleep(2100);
        endProgram();
        // Clearing pauseTime lets the wait below prove that the restarted program sets it again.
        LoginController.pauseTime = null;

        start("anna@northwind.example", "anna-pass");
        waitUntil(() -> node("clockoutbutton").isVisible() && node("timerLabel").isVisible());
        waitUntil(() -> LoginController.pauseTime != null);
        assertFalse(node("clockinbutton").isVisible());
        waitUntil(() -> text("timerLabel").compareTo("00:00:02") >= 0);
        String shown = text("timerLabel");
        // A later reading larger than the first shows the resumed clock keeps ticking.
        waitUntil(() -> text("timerLabel").compareTo(shown) > 0);

        clickOn("#clockoutbutton");
        assertEquals("CheckedOut", runningState().getString("CheckInStatus"));
        assertTrue(node("stopTimerLabel").isVisible());
        Thread.sleep(1500);
        assertEquals("00:00:00", text("timerLabel"));
    }

    @Test
    void theListingOnOpenShowsTheDayWithItsCheckInsThenTheBreaksLinkedToNone() throws Exception {
        // This account clocks in, restarts, takes a break, clocks out and restarts again, so the
        // listing built on open holds one day with a check-in row followed by a break row.
        start("ben@northwind.example", "ben-pass");
        clickOn("#clockinbutton");
        endProgram();
        start("ben@northwind.example", "ben-pass");
        clickOn("#breaklogo");
        takeBreak("Tea (0:15)", 1100);
        clickOn("#clockoutbutton");
        endProgram();

        start("ben@northwind.example", "ben-pass");
        waitUntil(() -> !((Accordion) node("trackEntryBlock")).getPanes().isEmpty());
        TitledPane day = ((Accordion) node("trackEntryBlock")).getPanes().get(0);
        assertFalse(node("noRecords").isVisible());
        assertTrue(from(day.getGraphic()).lookup("Present").tryQuery().isPresent());
        assertTrue(from(day.getGraphic()).lookup((Label l) -> l.getText().matches("\\d\\d/\\d\\d/\\d{4}")).tryQuery().isPresent());
        assertTrue(from(day.getGraphic()).lookup((Label l) -> l.getText().matches("00:00:\\d\\d")).tryQuery().isPresent());
        List<Node> rows = ((VBox) day.getContent()).getChildren();
        assertEquals(2, rows.size());
        // Check-in times show in 12-hour form with AM or PM.
        assertTrue(((Label) from(rows.get(0)).lookup("#checkinTime").query()).getText().matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("Tea", ((Label) from(rows.get(1)).lookup("#breakName").query()).getText());
        assertTrue(((Label) from(rows.get(1)).lookup("#durationLabelText").query()).getText().matches("00 h 00 m 0\\d s"));
    }

    @Test
    void aCompanyThatAllowsNoCheckInGetsAPopupInstead() throws Exception {
        // This account's company does not allow desktop check-in, so the click brings a popup and
        // the status stays CheckedOut.
        start("cara@fabrikam.example", "cara-pass");
        clickOn("#clockinbutton");
        closePopup("Check-in is not enabled for the desktop.");
        assertTrue(node("clockinbutton").isVisible());
        assertEquals("CheckedOut", runningState().getString("CheckInStatus"));

        clickOn("#clockinbutton");
        waitUntil(() -> !lookup("Check-in is not enabled for the desktop.").queryAll().isEmpty());
        Node message = lookup("Check-in is not enabled for the desktop.").query();
        // The popup's close icon is found as the 12-pixel-wide image next to the message; clicking
        // it removes the message.
        clickOn(from(message.getParent()).lookup((ImageView v) -> v.getFitWidth() == 12).queryAs(ImageView.class));
        assertTrue(lookup("Check-in is not enabled for the desktop.").queryAll().isEmpty());
    }

    @Test
    void theGraphToggleShowsWorkAndBreakSharesAndTheOtherBringsTheListBack() throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#clockinbutton");
        Thread.sleep(1100);
        clickOn("#clockoutbutton");
        waitUntil(() -> !((Accordion) node("trackEntryBlock")).getPanes().isEmpty());

        clickOn("#onButtonForTrackedEntry");
        waitUntil(() -> !((AnchorPane) node("anchorPaneForGraph")).getChildren().isEmpty());
        assertTrue(node("anchorPaneForGraph").isVisible());
        assertFalse(node("taskListingScrollScreen").isVisible());
        assertEquals("Graphical view", text("graphText"));
        PieChart chart = (PieChart) ((AnchorPane) node("anchorPaneForGraph")).getChildren().get(0);
        assertEquals("Work", chart.getData().get(0).getName());
        assertEquals("Break", chart.getData().get(1).getName());
        moveTo(chart.getData().get(0).getNode());
        // With no break taken, the single work slice is the whole day, so its tooltip reads
        // 100.00%.
        assertEquals("100.00%", ((javafx.scene.control.Tooltip) chart.getData().get(0).getNode().getProperties()
                .get("javafx.scene.control.Tooltip")).getText());

        clickOn("#offButtonForTrackedEntry");
        assertFalse(node("anchorPaneForGraph").isVisible());
        assertTrue(node("taskListingScrollScreen").isVisible());
        assertEquals("Table view", text("graphText"));
    }

    @Test
    void theTabsSwitchBetweenTodaysActivityAttendanceAndManualEntryAndGiveBackTheClockOrTheRunningBreak()
            throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#ManualTimeEntry");
        assertTrue(node("ManualEntryAnchorPane").isVisible());
        assertTrue(lookup("#manualEntry").tryQuery().isPresent());
        assertFalse(node("AnchorStartEntry").isVisible());

        clickOn("#Attendence");
        // The chosen tab gets a white background and the others black.
        assertTrue(node("Attendence").getStyle().contains("-fx-background-color: white"));
        assertTrue(node("ManualTimeEntry").getStyle().contains("-fx-background-color: black"));

        clickOn("#TodayActivity");
        assertTrue(node("AnchorStartEntry").isVisible());
        assertFalse(node("ManualEntryAnchorPane").isVisible());
        assertFalse(node("anchorPaneForGraph").isVisible());
        clickOn("#clockinbutton");
        assertEquals("CheckedIn", runningState().getString("CheckInStatus"));

        // A running break must survive a switch to another tab and back, with its end button still
        // usable.
        clickOn("#breaklogo");
        choose(BreakTest.TEA);
        clickOn("#StartBreakButton");
        clickOn("#ManualTimeEntry");
        clickOn("#TodayActivity");
        clickOn("#endBreakButton");
        closePopup("Break stopped.");
    }

    @Test
    void backFromTheBreakScreenReturnsToTheCheckInScreen() throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#clockinbutton");
        clickOn("#breaklogo");
        assertTrue(node("BreakScreenAnchorPane").isVisible());
        assertFalse(node("AnchorStartEntry").isVisible());
        clickOn("#backToclockin");
        assertFalse(node("BreakScreenAnchorPane").isVisible());
        assertTrue(node("AnchorStartEntry").isVisible());
        assertTrue(node("breaklogo").isVisible());
    }

    @Test
    void theMinimizeIconIconifiesAndTheTimerLabelDragsTheWindow() throws Exception {
        start("anna@northwind.example", "anna-pass");
        double x = stage.getX();
        moveTo("#TimerLabel");
        // Dragging the label by 60 pixels must move the window by the same amount, give or take 2.
        drag("#TimerLabel").dropBy(60, 0);
        waitUntil(() -> Math.abs(stage.getX() - (x + 60)) < 2);

        clickOn("#minimize");
        waitUntil(() -> stage.isIconified());
        // The window is restored so that later steps and tests see it.
        interact(() -> stage.setIconified(false));
    }

    @Test
    void offlineTheHelpIconReportsAMissingDownloadedManualAndHandsOverOneWithoutFreezing() throws Exception {
        start("anna@northwind.example", "anna-pass");
        stub.stop();
        try {
            CheckInScreenController controller = showScreen();
            // Offline with no manual on disk, the help action throws, and the message ends with
            // the expected file name.
            IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
                    controller::ActiononQuestionMarkOnTimerScreen);
            assertTrue(missing.getMessage().endsWith("downloaded_file.pdf"));

            // A file holding only a PDF header is enough for the manual to be found.
            Files.writeString(Path.of(UtilityClass.getWindowsPath(), "downloaded_file.pdf"), "%PDF-1.4\n");
            // Run preemptively with a 20-second limit, so the test fails instead of hanging if
            // opening the manual blocks the UI thread.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
                clickOn("#helpIcon");
                clickOn("#Attendence");
            });
            // The Attendance tab taking its text style shows the UI still answered after the help
            // icon was clicked.
            waitUntil(() -> node("Attendence").getStyle().contains("-fx-text-fill: black"));
        } finally {
            // Started again in finally, so that the tests after this one can reach the API even if
            // this one fails.
            stub = stubs.ApiStub.start();
        }
    }
}
