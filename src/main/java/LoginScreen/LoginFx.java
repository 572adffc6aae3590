/*
 * On start it checks the network. When online it signs in with the first two program arguments and
 * writes the answer to the offline database. In both cases it then reads the stored user into
 * DatabaseOffline's static fields, so the screens use the same values online and offline. Last it
 * sets the shared date text, keeps the stage and loads the check-in screen into it.
 */
package LoginScreen;

import Dashboard.DashboardController;

import Database.DatabaseOffline;

import Utility.UtilityClass;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.json.JSONObject;

/**
 * The program's start: online it signs in with the e-mail and password given as arguments and keeps
 * the user for offline use; offline it opens with the stored user. Then it shows the check-in
 * screen.
 */
public class LoginFx extends Application {

    public static String CompanyName;

    LoginController login = new LoginController();

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) throws Exception {
        DatabaseOffline databaseOffline = new DatabaseOffline();
        // Offline, no sign-in takes place and the arguments are not needed.
        if (UtilityClass.network()) {
            List<String> args = getParameters().getRaw();
            // Fewer than two arguments stops the start with an exception before anything is shown.
            if (args.size() < 2) {
                throw new IllegalArgumentException("Usage: LoginFx <e-mail> <password>");
            }
            HttpConnectionLoginClass user = login.getLogin();
            JSONObject answer = user.signIn(args.get(0), args.get(1));
            CompanyName = answer.getString("companyName");
            // HttpConnectionLoginClass.username is static and was set by the signIn call just
            // above.
            databaseOffline.insertForUser(user.getUserId(), user.getToken(), user.getCompanyId(),
                    HttpConnectionLoginClass.username, CompanyName, user.getAvatar(), user.getGender(), user.getUserType());
        }
        // Runs online too, so the offline fields hold what was just written. Offline with nothing
        // ever stored, the User table is missing and the fields stay null.
        databaseOffline.selectAllForUser();
        // Weekday name, two-digit day, short month and four-digit year at the fixed +05:30 offset,
        // with names in the default locale.
        LoginController.DateAccordingToTimezone = OffsetDateTime.now(ZoneOffset.of("+05:30"))
                .format(DateTimeFormatter.ofPattern("EEEE dd MMM yyyy"));
        // Kept in a static field so the dashboard code can reach the main window.
        DashboardController.TimerStage = stage;
        // The path is absolute within the resources; a missing resource makes getResource return
        // null and the load fail.
        Parent root = FXMLLoader.load(getClass().getResource("/CheckInCheckOut/CheckInScreen.fxml"));
        stage.setScene(new Scene(root));
        stage.show();
    }

    public String getUserId() {
        return login.getLogin().getUserId();
    }
}
