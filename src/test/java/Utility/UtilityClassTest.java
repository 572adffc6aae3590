/*
 * Checks UtilityClass's HTTP helpers against a single ApiStub server shared by the whole class.
 * checkInEnabled calls the settings endpoint with a token, parses the "result" string as JSON and
 * returns the first settings entry's check-in flag. The tests check which token a call sends
 * before and after a sign-in, that a refused call gives null, and that network() tracks whether
 * the server is up.
 */
package Utility;

import Database.DatabaseOffline;

import LoginScreen.HttpConnectionLoginClass;
import LoginScreen.LoginController;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ApiStub;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilityClassTest {

    static final String SETTINGS = "https://api.example/api/hr/Form/GetCheckInOutSettings";

    static ApiStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = ApiStub.start();
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    static boolean checkInEnabled() {
        JSONObject answer = UtilityClass.getJsonObjectWithToken(SETTINGS);
        // The "result" value is itself a JSON text, so it is parsed a second time before its
        // settings array is read.
        return new JSONObject(answer.getString("result")).getJSONArray("settings").getJSONObject(0)
                .getBoolean("is_checkin_enable");
    }

    @Test
    void callsSendTheStoredTokenUntilAUserSignsInThenTheirs() throws Exception {
        HttpConnectionLoginClass cara = new HttpConnectionLoginClass();
        // Cara signs in directly and is only written to the offline store; selectAllForUser then
        // loads her token into DatabaseOffline.Tokenoffline.
        cara.signIn("cara@fabrikam.example", "cara-pass");
        DatabaseOffline database = new DatabaseOffline();
        database.insertForUser(cara.getUserId(), cara.getToken(), cara.getCompanyId(), "Cara Diaz", "Fabrikam Field",
                "", "F", "PM");
        database.selectAllForUser();

        // Before anyone signs in through LoginController, the call carries Cara's stored token,
        // and her company's flag is false.
        assertFalse(checkInEnabled(), "nobody signed in: the stored token of Cara's company");
        new LoginController().getLogin().signIn("anna@northwind.example", "anna-pass");
        assertTrue(checkInEnabled(), "signed in: Anna's token");

        // Spoiling the stored token changes nothing once a user has signed in, which shows that
        // the signed-in token takes precedence.
        DatabaseOffline.Tokenoffline = "unknown";
        assertTrue(checkInEnabled());
    }

    @Test
    void aRefusedCallGivesNull() {
        // ApiStub answers an unknown path with 404, and the helper turns that refusal into null.
        assertNull(UtilityClass.getJsonObjectWithToken("https://api.example/api/hr/Form/NoSuchCall"));
    }

    @Test
    void networkFollowsTheApiHost() throws Exception {
        assertTrue(UtilityClass.network());
        stub.stop();
        try {
            assertFalse(UtilityClass.network());
        } finally {
            // The server is restarted in finally so that the @AfterAll stop still has a running
            // server to stop.
            stub = ApiStub.start();
        }
        assertTrue(UtilityClass.network());
    }
}
