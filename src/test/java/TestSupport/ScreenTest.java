package TestSupport;

import CheckInCheckOut.CheckInScreenController;

import LoginScreen.LoginFx;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ListCell;
import javafx.stage.Stage;

import Utility.UtilityClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import stubs.ApiStub;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the API stand-in with an empty data folder, and the program through LoginFx as a user
 * starts it.
 */
public abstract class ScreenTest extends FxRobot {

    protected static ApiStub stub;
    protected static Stage stage;

    @BeforeAll
    static void startToolkit() throws Exception {
        stage = FxToolkit.registerPrimaryStage();
    }

    /** Each test begins with a new stand-in, an empty data folder and the screen's shared timers stopped. */
    @BeforeEach
    void startStub() throws Exception {
        endProgram();
        Path data = Path.of(System.getProperty("user.home"), "CheckInCheckOut");
        if (Files.exists(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        stub = ApiStub.start();
    }

    /** Stops the screen's shared timers and forgets the check-in id, as the end of the program would. */
    protected static void endProgram() {
        CheckInScreenController.checkInID = null;
        if (CheckInScreenController.tm != null) {
            CheckInScreenController.tm.cancel();
        }
        if (CheckInScreenController.t != null) {
            CheckInScreenController.t.stop();
        }
        if (CheckInScreenController.timerForBreak != null) {
            CheckInScreenController.timerForBreak.cancel();
        }
        CheckInScreenController.timercount = 0;
    }

    @AfterEach
    void stopStub() {
        stub.stop();
    }

    /** Starts the program with these arguments and waits until the screen has loaded. */
    protected void start(String... args) throws Exception {
        CheckInScreenController.timer_state = null;
        FxToolkit.setupApplication(LoginFx.class, args);
        waitLoaded();
    }

    /** Loads the program's check-in view into the window again, keeping hold of its controller. */
    protected CheckInScreenController showScreen() throws Exception {
        CheckInScreenController.timer_state = null;
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/CheckInCheckOut/CheckInScreen.fxml"));
        WaitForAsyncUtils.asyncFx(() -> {
            stage.setScene(new Scene(loader.load()));
            return null;
        }).get();
        waitLoaded();
        return loader.getController();
    }

    private void waitLoaded() {
        waitUntil(() -> CheckInScreenController.timer_state != null && !node("Loader").isVisible());
    }

    @SuppressWarnings("unchecked")
    protected <T extends Node> T node(String id) {
        return (T) lookup("#" + id).query();
    }

    protected String text(String id) {
        return ((javafx.scene.control.Labeled) node(id)).getText();
    }

    protected ListCell<?> cell(String item) {
        return lookup((ListCell<?> c) -> item.equals(c.getText())).query();
    }

    protected void choose(String item) {
        clickOn("#breakComboBox");
        clickOn(cell(item));
    }

    /** Picks a break in the break screen's combo, then starts it, waits and ends it. */
    protected void takeBreak(String item, long millis) throws Exception {
        choose(item);
        clickOn("#StartBreakButton");
        Thread.sleep(millis);
        clickOn("#endBreakButton");
        closePopup("Break stopped.");
    }

    /** The popup that shows this message: waits for it and closes it with its OK button. */
    protected void closePopup(String message) {
        waitUntil(() -> !lookup(message).queryAll().isEmpty());
        clickOn(from(lookup(message).query().getParent()).lookup("OK").queryButton());
        assertTrue(lookup(message).queryAll().isEmpty());
    }

    /** A call to the API with the signed-in user's token, as the program makes it. */
    protected static JSONObject runningState() {
        return new JSONArray(UtilityClass.getJsonObjectWithTokenCheckIn(
                "https://api.example/api/hr/Form/GetCheckInOutStatus?startdate=now")).getJSONObject(0);
    }

    public static void waitUntil(BooleanSupplier condition) {
        try {
            WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, condition::getAsBoolean);
        } catch (Exception ex) {
            throw new AssertionError("condition not met in 20 s", ex);
        }
        WaitForAsyncUtils.waitForFxEvents();
    }
}
