/*
 * UI tests of the break screen, each run through ScreenTest's helpers. They sign in, clock in,
 * start and end breaks through the controls, and compare what the screen shows with the API's
 * state, the offline SQLite file and a controller's public fields. stub.stop() cuts the program
 * off from the API partway through a test to cover the offline paths. The break labels must match
 * the combo box items exactly.
 */
package CheckInCheckOut;

import Database.DatabaseOffline;

import TestSupport.ScreenTest;

import Utility.UtilityClass;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Accordion;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BreakTest extends ScreenTest {

    /**
     * The combo box items must equal these strings character for character, trailing characters
     * included, or choose and the list checks fail.
     */
    static final String LUNCH = "Lunch (0:30) $ ";
    static final String TEA = "Tea (0:15)";

    /**
     * Breaks start here only after a clock-in, since the break icon is clicked right after the
     * clock-in button.
     */
    void openBreaks() throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#clockinbutton");
        clickOn("#breaklogo");
    }

    @Test
    void aRunningBreakOnOpenGivesItsRemainingSecondsOnlineAndOffline() throws Exception {
        openBreaks();
        choose(LUNCH);
        clickOn("#StartBreakButton");
        // The running entry's trackId is taken from the API, so both controllers can be checked
        // against the server's own id.
        String trackId = UtilityClass.getJsonObjectWithToken(UtilityClass.UrlForBreak + "GetIncompleteEntry")
                .getJSONArray("result").getJSONObject(0).getString("trackId");

        // The first screen is shown while online and the second after stub.stop(), so both the
        // online restore and the offline restore of the running break are exercised.
        CheckInScreenController online = showScreen();
        stub.stop();
        CheckInScreenController offline = showScreen();
        for (CheckInScreenController controller : List.of(online, offline)) {
            assertTrue(controller.isRunningBreak);
            // 1800 is 30 × 60, the full Lunch length, showing that the restored countdown starts
            // from the break's duration.
            assertEquals(1800, controller.resultSeconds);
            assertEquals(List.of("Lunch", "11", trackId),
                    List.of(controller.breakName, controller.breakId, controller.breakTrackId));
        }
    }

    @Test
    void afterAClockOutTheChartSharesAreTheWorkedAndBreakTimes() throws Exception {
        openBreaks();
        // Sleeping after the break leaves a measurable stretch of work before the clock-out.
        takeBreak(TEA, 2100);
        Thread.sleep(1100);
        clickOn("#clockoutbutton");
        waitUntil(() -> !((Accordion) node("trackEntryBlock")).getPanes().isEmpty());
        clickOn("#onButtonForTrackedEntry");
        waitUntil(() -> !((AnchorPane) node("anchorPaneForGraph")).getChildren().isEmpty());
        PieChart chart = (PieChart) ((AnchorPane) node("anchorPaneForGraph")).getChildren().get(0);

        JSONObject day = new JSONObject(UtilityClass.getJsonObjectWithToken(
                "https://api.example/api/hr/Form/GetCheckInOut").getString("Result"));
        JSONArray entries = day.getJSONArray("CheckInOutData").getJSONObject(0).getJSONArray("entries");
        JSONObject taken = day.getJSONArray("BreakData").getJSONObject(0);
        // Worked time is taken from the server's two attendance stamps and the break time from its
        // break record, then both are divided by 3600 because the chart holds hours: 5 worked
        // seconds give about 0.00139.
        double worked = seconds(entries.getJSONObject(0).getString("attend_datetime"),
                entries.getJSONObject(1).getString("attend_datetime"));
        double onBreak = seconds(taken.getString("starttime"), taken.getString("stoptime"));
        assertEquals(worked / 3600, chart.getData().get(0).getPieValue(), 1e-9);
        assertEquals(onBreak / 3600, chart.getData().get(1).getPieValue(), 1e-9);
    }

    static double seconds(String from, String to) {
        // Parses ISO stamps such as "…T09:00:05"; getSeconds counts whole seconds.
        return Duration.between(LocalDateTime.parse(from), LocalDateTime.parse(to)).getSeconds();
    }

    @Test
    void eachBreakRowShowsItsOwnDuration() throws Exception {
        openBreaks();
        takeBreak(LUNCH, 1100);
        clickOn("#breaklogo");
        // The two breaks last about 1.1 s and 3.1 s so that their duration texts differ, which the
        // set size of 2 below confirms.
        takeBreak(TEA, 3100);
        clickOn("#clockoutbutton");
        waitUntil(() -> lookup("#durationLabelText").queryAll().size() == 2);

        Set<String> durations = new HashSet<>();
        for (Node row : lookup("#durationLabelText").queryAll()) {
            long seconds = Duration.between(LocalTime.parse(((Label) from(row.getParent()).lookup("#breakTime").query()).getText()),
                    LocalTime.parse(((Label) from(row.getParent()).lookup("#stoptime").query()).getText())).getSeconds();
            // Each row's text is rebuilt from its own start and stop labels: 3 seconds gives "00 h
            // 00 m 03 s". This only works while a break lasts under a minute.
            assertEquals(String.format("00 h 00 m %02d s", seconds), ((Label) row).getText());
            durations.add(((Label) row).getText());
        }
        assertEquals(2, durations.size());
    }

    @Test
    void theBreakListShowsTheCompanysBreaksAndOfflineTheCopyKept() throws Exception {
        openBreaks();
        assertEquals(List.of(LUNCH, TEA), ((ComboBox<?>) node("breakComboBox")).getItems());

        // After going offline, reopening the break screen has to show the same two breaks from the
        // stored copy.
        stub.stop();
        clickOn("#backToclockin");
        clickOn("#breaklogo");
        assertEquals(List.of(LUNCH, TEA), ((ComboBox<?>) node("breakComboBox")).getItems());
    }

    @Test
    void startingWithoutAChoiceAsksForOne() throws Exception {
        openBreaks();
        clickOn("#StartBreakButton");
        closePopup("Please select a break.");
        // With no choice made, the start button stays visible and no break begins.
        assertTrue(node("StartBreakButton").isVisible());
    }

    @Test
    void aBreakCountsDownAndItsStopIsRecordedUntilItIsUsedUp() throws Exception {
        openBreaks();
        choose(LUNCH);
        clickOn("#StartBreakButton");
        assertEquals("OnBreak", runningState().getString("BreakStatus"));
        // Counting down from 30:00, the text reads 00:29:xx once the first second has passed.
        waitUntil(() -> text("breakTimerText").startsWith("00:29:"));
        assertTrue(from((Node) node("BreakScreenAnchorPane")).lookup((Canvas border) -> true).tryQuery().isPresent());
        assertTrue(node("endBreakButton").isVisible());
        // While a break runs, going back is blocked and the other breaks in the list are disabled.
        assertTrue(node("backToclockin").isDisabled());
        clickOn("#breakComboBox");
        assertTrue(cell(TEA).isDisabled());
        // Escape closes the open list without choosing.
        type(KeyCode.ESCAPE);

        clickOn("#endBreakButton");
        closePopup("Break stopped.");
        assertEquals("NotOnBreak", runningState().getString("BreakStatus"));
        assertTrue(node("AnchorStartEntry").isVisible());
        assertFalse(node("BreakScreenAnchorPane").isVisible());
        clickOn("#breaklogo");
        clickOn("#breakComboBox");
        assertFalse(cell(TEA).isDisabled());
        clickOn(cell(LUNCH));

        clickOn("#StartBreakButton");
        // Lunch may be taken once a day, so a second start is refused with this message and the
        // status stays NotOnBreak.
        closePopup("Lunch may be taken 1 time(s) a day; it was taken 1 time(s) today.");
        assertEquals("NotOnBreak", runningState().getString("BreakStatus"));
    }

    @Test
    void pastZeroTheBreakCountsTheOverrunWithAMinusSign() throws Exception {
        start("anna@northwind.example", "anna-pass");
        CheckInScreenController controller = showScreen();
        clickOn("#clockinbutton");
        clickOn("#breaklogo");
        choose(TEA);
        clickOn("#StartBreakButton");
        // Setting the remaining seconds to 1 makes the countdown pass zero within moments; two
        // seconds later it shows the overrun as -00:00:02.
        controller.BreakSeconds = 1;
        waitUntil(() -> text("breakTimerText").equals("-00:00:02"));
    }

    @Test
    void offlineTheBreakIsKeptInTheDatabase() throws Exception {
        openBreaks();
        stub.stop();
        choose(TEA);
        clickOn("#StartBreakButton");
        waitUntil(() -> text("breakTimerText").startsWith("00:14:"));
        DatabaseOffline database = new DatabaseOffline();
        database.selectAllForStartBreak();
        // Offline there is no server track id, so the stored break row carries -1.
        assertEquals("-1", DatabaseOffline.OfflineBreakTrackId);
        assertEquals("Tea", DatabaseOffline.breakNameOffline);

        clickOn("#endBreakButton");
        closePopup("Break stopped.");
        // The test reads the 55-value row directly: column 1, the duration in column 17 and the
        // break name in column 48 are checked by position.
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + UtilityClass.getWindowsPath() + "/offline.db");
                ResultSet rs = con.createStatement().executeQuery("SELECT * FROM BreakAndTrackEntryData")) {
            assertTrue(rs.next());
            assertEquals("12", rs.getString(1));
            assertEquals("Tea", rs.getString(48));
            assertTrue(rs.getString(17).matches("00 h 00 m 0\\d s"));
        }
    }
}
