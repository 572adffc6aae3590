package Dashboard;

import LoginScreen.LoginController;

import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Controller of the dashboard view, which the home icon shows in the timer's window.
 */
public class DashboardController {

    public static Stage TimerStage;

    private static double x = 0;
    private static double y = 0;

    /**
     * Makes the dashboard root drag its stage, keeping the pressed point under the cursor.
     */
    public void DraggedTheDashBoardScreen(MouseEvent event) {
        LoginController.dashboardroot.setOnMousePressed(pressed -> {
            x = pressed.getSceneX();
            y = pressed.getSceneY();
        });
        LoginController.dashboardroot.setOnMouseDragged(dragged -> {
            LoginController.dashboardstage.setX(dragged.getScreenX() - x);
            LoginController.dashboardstage.setY(dragged.getScreenY() - y);
        });
    }
}
