/*
 * Exercises the SQLite store that DatabaseOffline keeps in offline.db under
 * UtilityClass.getWindowsPath(). Each test writes through one DatabaseOffline method, then reads
 * back through a select method that fills static fields, or through a direct JDBC query. The reads
 * check that later writes replace earlier ones, that an empty store reads as empty, and that a
 * 55-column row keeps its order.
 */
package Database;

import Utility.UtilityClass;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DatabaseOfflineTest {

    /**
     * A single instance serves all calls in a test; the results of its select methods land in
     * static fields of DatabaseOffline, not in this object.
     */
    DatabaseOffline database = new DatabaseOffline();

    @BeforeEach
    void emptyDatabase() {
        // Deleting the file before every test means each one starts with no tables or rows; if the
        // file is missing, delete just returns false.
        new File(UtilityClass.getWindowsPath(), "offline.db").delete();
    }

    @Test
    void keepsOnlyTheLatestUser() {
        // The user id is inserted but is not among the static fields compared below, so only the
        // other seven values are checked.
        database.insertForUser("101", "t1", "1", "Anna Berg", "Northwind Works", "", "F", "CA");
        database.insertForUser("102", "t2", "1", "Ben Cole", "Northwind Works", "https://a/b.jpg", "M", "NU");
        database.selectAllForUser();
        assertEquals(List.of("t2", "1", "Ben Cole", "Northwind Works", "https://a/b.jpg", "M", "NU"),
                List.of(DatabaseOffline.Tokenoffline, DatabaseOffline.CompanyIdOffline, DatabaseOffline.UserNameOffilne,
                        DatabaseOffline.CompanyNameOffline, DatabaseOffline.AvatarOffline, DatabaseOffline.GenderOffline,
                        DatabaseOffline.UserTypeOffline));
    }

    @Test
    void eachWriteOfTheBreakListReplacesTheLastOne() {
        // Each pass deletes, recreates and fills the break list, so after the second pass only the
        // list with breakId 12 should remain, which gives a length of 1.
        for (String list : new String[] {"[{\"breakId\":\"11\"}]", "[{\"breakId\":\"12\"}]"}) {
            database.deleteOfflineBreakDetailsInOffline();
            database.createTableForBreakDetailsDataInOffline();
            database.insertForBreakDetailsInOffline(list);
        }
        database.selectAllForBreakDetailsInOffline();
        assertEquals(1, DatabaseOffline.JSONArrayforBreakDetailsData.length());
        assertEquals("12", DatabaseOffline.JSONArrayforBreakDetailsData.getJSONObject(0).getString("breakId"));
    }

    @Test
    void theStartBreakRowIsDroppedAndRecreated() {
        // The row is dropped and recreated twice, first with track id -1 and then with 42; reading
        // back 42 shows that the first row did not survive.
        for (String trackId : new String[] {"-1", "42"}) {
            database.deleteStartBreakTable();
            database.createTableForStartBreak();
            database.insertForStartBreak("0", "Lunch", "0", "true", "false", null, trackId, "s", "s", "1", "s", "Linux",
                    "start", null, "0", "12", "0", "0", "Break", "d", "Lunch", "11", "2026-12-16 13:00:00", "e", null,
                    "d", "");
        }
        database.selectAllForStartBreak();
        assertEquals(List.of("Lunch", "11", "2026-12-16 13:00:00", "42", "1"),
                List.of(DatabaseOffline.breakNameOffline, DatabaseOffline.breakIdOffline,
                        DatabaseOffline.breakStartTimeOffline, DatabaseOffline.OfflineBreakTrackId,
                        DatabaseOffline.CompanyIdOffline));
    }

    @Test
    void noStoredRunningEntryReadsAsAnEmptyArrayWithoutBreaks() {
        // On a freshly deleted file the select still gives an empty array and the break flag "no"
        // rather than failing.
        database.selectAllForIncompleteEntry();
        assertEquals(0, DatabaseOffline.jSONArrayForTrackentryForIncompleteEntry.length());
        assertEquals("no", DatabaseOffline.EnableBreakInOfflineFromWeb);
    }

    @Test
    void aBreakAndTrackEntryRowKeepsItsFiftyFiveValuesInOrder() throws Exception {
        // Values v0 to v54 make a shifted or swapped column show up as a mismatch at a known
        // position.
        String[] values = new String[55];
        for (int i = 0; i < values.length; i++) {
            values[i] = "v" + i;
        }
        database.insert_into_OfflineTable_BreakAndTrackEntryData(values);

        List<String> stored = new ArrayList<>();
        // Reads the table straight through the SQLite JDBC driver, bypassing DatabaseOffline, so
        // the check covers the stored column order itself; getString uses 1-based column indexes.
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + UtilityClass.getWindowsPath() + "/offline.db");
                ResultSet rs = con.createStatement().executeQuery("SELECT * FROM BreakAndTrackEntryData")) {
            rs.next();
            for (int i = 1; i <= 55; i++) {
                stored.add(rs.getString(i));
            }
        }
        assertEquals(List.of(values), stored);
    }
}
