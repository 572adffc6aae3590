/*
 * Starts LoginFx through the shared screen harness and checks what sign-in shows and stores. The
 * first test signs in online and compares the labels, the avatar size and the stored user and
 * token. The second signs in without an avatar, stops the API server and starts again without
 * arguments, so the screen must be filled from the stored user. The third expects startup to fail
 * and finds the server's message at the end of the cause chain.
 */
package LoginScreen;

import Database.DatabaseOffline;

import TestSupport.ScreenTest;

import java.io.File;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import javafx.scene.image.ImageView;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

import Utility.UtilityClass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoginFxTest extends ScreenTest {

    @Test
    void signsInKeepsTheUserAndShowsTheAvatarFromItsUrl() throws Exception {
        start("anna@northwind.example", "anna-pass");

        assertEquals("Anna Berg", text("username"));
        assertEquals("Northwind Works", text("companyLabel"));
        // The expected date is today at offset +05:30, formatted as, for example, "Wednesday 16
        // Dec 2026", using the default locale.
        assertEquals(OffsetDateTime.now(ZoneOffset.of("+05:30")).format(DateTimeFormatter.ofPattern("EEEE dd MMM yyyy")),
                text("dateTime"));
        waitUntil(() -> ((ImageView) node("userimage")).getImage() != null);
        // ApiStub draws every avatar at 96 by 96 pixels, so this width shows that the picture came
        // from the user's URL.
        assertEquals(96, ((ImageView) node("userimage")).getImage().getWidth());
        new DatabaseOffline().selectAllForUser();
        assertEquals("Anna Berg", DatabaseOffline.UserNameOffilne);
        assertEquals(new LoginController().getLogin().getToken(), DatabaseOffline.Tokenoffline);
    }

    @Test
    void withoutAvatarShowsTheDefaultPictureAndOpensOfflineFromTheStoredUser() throws Exception {
        start("ben@northwind.example", "ben-pass");
        waitUntil(() -> ((ImageView) node("userimage")).getImage() != null);
        // A width of 64 differs from the 96-pixel avatars ApiStub serves, which marks this as the
        // program's default picture.
        assertEquals(64, ((ImageView) node("userimage")).getImage().getWidth());
        assertTrue(new File(UtilityClass.getWindowsPath(), "loggedinuser.jpg").exists());

        // Stopping the server leaves the program without network, and clearing the username makes
        // start() with no arguments fall back to the stored user.
        stub.stop();
        try {
            HttpConnectionLoginClass.username = null;
            start();
            assertEquals("Ben Cole", text("username"));
            assertEquals("Northwind Works", text("companyLabel"));
            waitUntil(() -> ((ImageView) node("userimage")).getImage() != null);
            assertEquals(64, ((ImageView) node("userimage")).getImage().getWidth());
        } finally {
            // The server is restarted in finally because the harness's after-each step calls stop
            // on it.
            stub = stubs.ApiStub.start();
        }
    }

    @Test
    void aWrongPasswordIsRefusedWithTheServersMessage() {
        Exception refused = assertThrows(Exception.class,
                () -> FxToolkit.setupApplication(LoginFx.class, "anna@northwind.example", "wrong"));
        Throwable cause = refused;
        // The server's message may be wrapped several times by the application setup, so the loop
        // walks to the innermost cause.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals("The e-mail or password is incorrect.", cause.getMessage());
    }
}
