/*
 * Each write goes through execute and each read through selectFirstRow, and every such call opens
 * its own SQLite connection and closes it once its one statement is done. The writers keep a
 * single current row per table, either by deleting the old rows before inserting or by leaving the
 * caller to drop and recreate the table first. The readers copy columns of the first row into the
 * public static fields, which other classes then read. A failed statement is printed and not
 * rethrown, so those fields keep what they held before, except where a reader resets them first.
 */
package Database;

import Utility.UtilityClass;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offline copy of what the program last saw online, in a SQLite file in the data folder: the
 * signed-in user, the break list, the running break start, the running entry and the breaks taken
 * while offline. The select methods fill the static fields below.
 */
public class DatabaseOffline {

    /**
     * Filled by selectAllForUser from the single User row; they stay null until a User row has
     * been read, for example on a first run with no network.
     */
    public static String UserTypeOffline, AvatarOffline, GenderOffline, Tokenoffline, CompanyIdOffline;
    public static String UserNameOffilne, CompanyNameOffline;
    /**
     * Holds the break list as selectAllForBreakDetailsInOffline last parsed it, or null when no
     * row was found.
     */
    public static JSONArray JSONArrayforBreakDetailsData;
    /**
     * Filled by selectAllForStartBreak; OfflineBreakTrackId comes from the trackId column of the
     * StartBreak row.
     */
    public static String breakNameOffline, breakIdOffline, breakStartTimeOffline, OfflineBreakTrackId;
    /**
     * Set to "no" before each read of the incomplete entry, and replaced only by an enableBreak
     * value found in that entry.
     */
    public static String EnableBreakInOfflineFromWeb;
    public static JSONArray jSONArrayForTrackentryForIncompleteEntry;

    /**
     * Twenty-seven columns, all TEXT. createTableForStartBreak builds the table from this order
     * and insertForStartBreak binds its arguments by position in the same order, so a column added
     * or moved here must be matched in both places.
     */
    private static final String[] START_BREAK_COLUMNS = {"projectId", "trackDescription", "taskId", "isBillable",
        "format", "date", "trackId", "startTime", "stopTime", "companyId", "currentDate", "trackAgent", "timerStatus",
        "linkedTrackId", "TotalHours", "timeformat", "TagIds", "isForcedUpdate", "type", "BreakDate", "BreakName",
        "BreakId", "BreakStartTime", "BreakStopTime", "Shift_ID", "SelectedDate", "Break_Shift"};

    /**
     * The fixed width of the BreakAndTrackEntryData row: the table gets columns value1 to value55,
     * and each insert binds one placeholder per column, so callers pass exactly this many values
     * in column order.
     */
    private static final int BREAK_AND_TRACK_ENTRY_VALUES = 55;

    private Connection connect() throws SQLException {
        // The database file is offline.db inside the data folder, which getWindowsPath creates
        // when it is missing, so SQLite can create the file on first use.
        return DriverManager.getConnection("jdbc:sqlite:" + UtilityClass.getWindowsPath() + File.separator + "offline.db");
    }

    private void execute(String sql, String... values) {
        // Try-with-resources closes the statement and then the connection even when binding or
        // running fails.
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1, so value i fills placeholder i + 1; every value is
                // bound as text.
                ps.setString(i + 1, values[i]);
            }
            ps.executeUpdate();
        } catch (SQLException ex) {
            // The failure is printed and swallowed, so callers carry on as if the statement had
            // run.
            ex.printStackTrace();
        }
    }

    /**
     * Reads columns from the row the cursor is on; it may throw SQLException, which selectFirstRow
     * catches along with its own failures.
     */
    private interface Row {
        void read(ResultSet rs) throws SQLException;
    }

    /** Hands the first row of the query to row, when there is one. */
    private void selectFirstRow(String sql, Row row) {
        try (Connection con = connect(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Only the first row is read; any further rows are ignored, and an empty result leaves
            // the static fields untouched.
            if (rs.next()) {
                row.read(rs);
            }
        } catch (SQLException ex) {
            // Querying a table that was never created also ends here, for example SELECT * FROM
            // User before any online sign-in.
            ex.printStackTrace();
        }
    }

    private static String placeholders(int count) {
        // Builds count comma-separated question marks: placeholders(3) is "?,?,?". The count must
        // be at least 1, because repeat throws on a negative count; here it is only called with 8,
        // 27 and 55.
        return "?" + ",?".repeat(count - 1);
    }

    /**
     * Keeps the signed-in user as the only user row.
     */
    public void insertForUser(String userId, String token, String companyId, String userName, String companyName,
            String avatar, String gender, String userType) {
        execute("CREATE TABLE IF NOT EXISTS User (userId TEXT, token TEXT, companyId TEXT, userName TEXT, "
                + "companyName TEXT, avatar TEXT, gender TEXT, userType TEXT)");
        // Removing the old rows first leaves the new user as the only row, which is the one that
        // selectFirstRow will read.
        execute("DELETE FROM User");
        // Eight placeholders, matching the eight columns and the eight values in the order the
        // table declares them.
        execute("INSERT INTO User VALUES (" + placeholders(8) + ")", userId, token, companyId, userName,
                companyName, avatar, gender, userType);
    }

    public void selectAllForUser() {
        // userId is stored but not read back here; only the other seven columns reach the static
        // fields.
        selectFirstRow("SELECT * FROM User", rs -> {
            Tokenoffline = rs.getString("token");
            CompanyIdOffline = rs.getString("companyId");
            UserNameOffilne = rs.getString("userName");
            CompanyNameOffline = rs.getString("companyName");
            AvatarOffline = rs.getString("avatar");
            GenderOffline = rs.getString("gender");
            UserTypeOffline = rs.getString("userType");
        });
    }

    public void deleteOfflineBreakDetailsInOffline() {
        // Part of a refresh sequence of drop, then createTableForBreakDetailsDataInOffline, then
        // insert. The insert does not delete, so skipping the drop would pile up rows while the
        // reader keeps returning the oldest one.
        execute("DROP TABLE IF EXISTS BreakDetails");
    }

    public void createTableForBreakDetailsDataInOffline() {
        execute("CREATE TABLE IF NOT EXISTS BreakDetails (data TEXT)");
    }

    public void insertForBreakDetailsInOffline(String JSONArrayforBreakDetails) {
        execute("INSERT INTO BreakDetails VALUES (?)", JSONArrayforBreakDetails);
    }

    public void selectAllForBreakDetailsInOffline() {
        // Reset first, so that a missing table or an empty table leaves null instead of a list
        // from an earlier read.
        JSONArrayforBreakDetailsData = null;
        selectFirstRow("SELECT data FROM BreakDetails",
                rs -> JSONArrayforBreakDetailsData = new JSONArray(rs.getString("data")));
    }

    public void deleteStartBreakTable() {
        execute("DROP TABLE IF EXISTS StartBreak");
    }

    public void createTableForStartBreak() {
        // The join gives "projectId TEXT, trackDescription TEXT, … , Break_Shift", and the
        // trailing " TEXT" completes the type of the last column.
        execute("CREATE TABLE IF NOT EXISTS StartBreak (" + String.join(" TEXT, ", START_BREAK_COLUMNS) + " TEXT)");
    }

    public void insertForStartBreak(String projectId, String trackDescription, String taskId, String isBillable,
            String format, String date, String trackId, String startTime, String stopTime, String companyId,
            String currentDate, String trackAgent, String timerStatus, String linkedTrackId, String TotalHours,
            String timeformat, String TagIds, String isForcedUpdate, String type, String BreakDate, String BreakName,
            String BreakId, String BreakStartTime, String BreakStopTime, String Shift_ID, String SelectedDate,
            String Break_Shift) {
        // The table must already exist, otherwise the failure is only printed. Rows are added and
        // never replaced here, so dropping and recreating the table beforehand is what keeps the
        // first row the current break.
        execute("INSERT INTO StartBreak VALUES (" + placeholders(START_BREAK_COLUMNS.length) + ")", projectId,
                trackDescription, taskId, isBillable, format, date, trackId, startTime, stopTime, companyId,
                currentDate, trackAgent, timerStatus, linkedTrackId, TotalHours, timeformat, TagIds, isForcedUpdate,
                type, BreakDate, BreakName, BreakId, BreakStartTime, BreakStopTime, Shift_ID, SelectedDate,
                Break_Shift);
    }

    public void selectAllForStartBreak() {
        selectFirstRow("SELECT * FROM StartBreak", rs -> {
            breakNameOffline = rs.getString("BreakName");
            breakIdOffline = rs.getString("BreakId");
            breakStartTimeOffline = rs.getString("BreakStartTime");
            OfflineBreakTrackId = rs.getString("trackId");
            // This overwrites the companyId that selectAllForUser read from the User row.
            CompanyIdOffline = rs.getString("companyId");
        });
    }

    private void createTableForIncompleteEntry() {
        // Both insertForIncompleteEntry and selectAllForIncompleteEntry call this first, so either
        // one works on a fresh database.
        execute("CREATE TABLE IF NOT EXISTS IncompleteEntry (data TEXT)");
    }

    /**
     * Keeps the running entry of the last online visit in place of the one before.
     */
    public void insertForIncompleteEntry(String JSONArrayForIncompleteEntry) {
        createTableForIncompleteEntry();
        // The delete keeps at most one stored entry, so the reader's first row is always the
        // latest one.
        execute("DELETE FROM IncompleteEntry");
        execute("INSERT INTO IncompleteEntry VALUES (?)", JSONArrayForIncompleteEntry);
    }

    /**
     * Reads the running entry kept at the last online visit; an empty array and no break when none
     * is stored.
     */
    public void selectAllForIncompleteEntry() {
        // These defaults hold when no row is stored: an empty array, and breaks reported as not
        // enabled.
        jSONArrayForTrackentryForIncompleteEntry = new JSONArray();
        EnableBreakInOfflineFromWeb = "no";
        // Creating the table before the query means a fresh database yields no row rather than an
        // SQL error.
        createTableForIncompleteEntry();
        selectFirstRow("SELECT data FROM IncompleteEntry", rs -> {
            jSONArrayForTrackentryForIncompleteEntry = new JSONArray(rs.getString("data"));
            // optJSONObject returns null for an empty array or for a first element that is not an
            // object, in which case "no" is kept.
            JSONObject entry = jSONArrayForTrackentryForIncompleteEntry.optJSONObject(0);
            if (entry != null) {
                // When the key is missing, optString falls back to "no" as well.
                EnableBreakInOfflineFromWeb = entry.optString("enableBreak", "no");
            }
        });
    }

    /**
     * Stores a break finished offline, its values in call order.
     */
    public void insert_into_OfflineTable_BreakAndTrackEntryData(String... values) {
        // Builds "value1 TEXT, value2 TEXT, … value55 TEXT"; the loop starts at 2 because value1
        // is already in the builder.
        StringBuilder columns = new StringBuilder("value1 TEXT");
        for (int i = 2; i <= BREAK_AND_TRACK_ENTRY_VALUES; i++) {
            columns.append(", value").append(i).append(" TEXT");
        }
        execute("CREATE TABLE IF NOT EXISTS BreakAndTrackEntryData (" + columns + ")");
        // Each call adds one row and nothing removes earlier ones, so every break stored offline
        // stays in the table in insertion order.
        execute("INSERT INTO BreakAndTrackEntryData VALUES (" + placeholders(BREAK_AND_TRACK_ENTRY_VALUES) + ")", values);
    }
}
