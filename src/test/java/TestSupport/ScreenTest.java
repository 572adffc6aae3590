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
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import stubs.ApiStub;

/**
 * Starts the API stand-in with an empty data folder, and the program through LoginFx as a user
 * starts it.
 */
public abstract class ScreenTest extends FxRobot {

    protected static ApiStub stub;
    protected static Stage stage;

    @BeforeAll
    static void startStubAndToolkit() throws Exception {
        Path data = Path.of(System.getProperty("user.home"), "CheckInCheckOut");
        if (Files.exists(data)) {
            try (Stream<Path> files = Files.walk(data)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        stub = ApiStub.start();
        stage = FxToolkit.registerPrimaryStage();
    }

    @AfterAll
    static void stopStub() {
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

    public static void waitUntil(BooleanSupplier condition) {
        try {
            WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, condition::getAsBoolean);
        } catch (Exception ex) {
            throw new AssertionError("condition not met in 20 s", ex);
        }
        WaitForAsyncUtils.waitForFxEvents();
    }
}
