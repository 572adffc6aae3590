package CheckInCheckOut;

import Database.DatabaseOffline;

import TestSupport.ScreenTest;

import Utility.UtilityClass;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BreakTest extends ScreenTest {

    static final String LUNCH = "Lunch (0:30) $ ";
    static final String TEA = "Tea (0:15)";

    void openBreaks() throws Exception {
        start("anna@northwind.example", "anna-pass");
        clickOn("#clockinbutton");
        clickOn("#breaklogo");
    }

    ListCell<?> cell(String item) {
        return lookup((ListCell<?> c) -> item.equals(c.getText())).query();
    }

    void choose(String item) {
        clickOn("#breakComboBox");
        clickOn(cell(item));
    }

    @Test
    void theBreakListShowsTheCompanysBreaksAndOfflineTheCopyKept() throws Exception {
        openBreaks();
        assertEquals(List.of(LUNCH, TEA), ((ComboBox<?>) node("breakComboBox")).getItems());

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
        assertTrue(node("StartBreakButton").isVisible());
    }

    @Test
    void aBreakCountsDownAndItsStopIsRecordedUntilItIsUsedUp() throws Exception {
        openBreaks();
        choose(LUNCH);
        clickOn("#StartBreakButton");
        assertEquals("OnBreak", runningState().getString("BreakStatus"));
        waitUntil(() -> text("breakTimerText").startsWith("00:29:"));
        assertTrue(node("endBreakButton").isVisible());
        assertTrue(node("backToclockin").isDisabled());
        clickOn("#breakComboBox");
        assertTrue(cell(TEA).isDisabled());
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
        assertEquals("-1", DatabaseOffline.OfflineBreakTrackId);
        assertEquals("Tea", DatabaseOffline.breakNameOffline);

        clickOn("#endBreakButton");
        closePopup("Break stopped.");
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + UtilityClass.getWindowsPath() + "/offline.db");
                ResultSet rs = con.createStatement().executeQuery("SELECT * FROM BreakAndTrackEntryData")) {
            assertTrue(rs.next());
            assertEquals("12", rs.getString(1));
            assertEquals("Tea", rs.getString(48));
            assertTrue(rs.getString(17).matches("00 h 00 m 0\\d s"));
        }
    }
}
