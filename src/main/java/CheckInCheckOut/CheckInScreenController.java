/*
 * Drives the attendance screen: a check-in/check-out clock, break selection with a countdown,
 * today's entry listing and a work-versus-break pie chart. initialize loads data on a background
 * Task; on success it builds the listing with getTheDataCheckInCheckOut and runs
 * RunningCheckInTask, which restarts the one-second counter through SchedularStart when the server
 * reports a running check-in. Clock actions post to the CheckInOut endpoint and swap the clock-in
 * and clock-out buttons. Break actions pass through getDurationOfSelectedBreak,
 * ChecktheBreakHoursValue and checkBreakIstoBeRunorNot before SendDataOfStartBreak. The counter
 * state is kept in static fields (tm, timerTask, timer_state, timercount, checkInID) that the
 * timer threads and the handlers share.
 */
package CheckInCheckOut;

import ActiveApplicationsAndProcess.KeyboardAndMouseClicksPerMinute;

import Dashboard.DashboardController;

import Database.DatabaseOffline;

import Entity.TrackEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.AppState;
import LoginScreen.HttpConnectionLoginClass;
import LoginScreen.LoginController;
import LoginScreen.LoginFx;

import TimerScreen.GetAllShiftBreakListingEntity;
import TimerScreen.StopWatch;
import TimerScreen.TimerController;

import Utility.UtilityClass;

import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.util.Duration;

import javax.imageio.ImageIO;
import javax.swing.SwingWorker;

public class CheckInScreenController implements Initializable {

    /**
     * The on and off icons switch between the table view and the graph view. clickontodayactivity
     * reads whether offButtonForTrackedEntry is visible to decide whether the chart pane should
     * reappear.
     */
    @FXML
    ImageView Loader, homeIcon, minimize, onButtonForTrackedEntry, offButtonForTrackedEntry;

    /**
     * userimage shows the avatar chosen by ImageBasedOnGenderr. Offline is hidden by initialize.
     */
    @FXML
    ImageView Offline, userimage;

    /**
     * timerLabel (lower case, declared below) shows the running clock and stopTimerLabel shows
     * while the clock is stopped; the two swap visibility on clock-in and clock-out. TimerLabel,
     * spelled with a capital T, is the drag handle used by DraggedTheTimerScreen.
     */
    @FXML
    Label username, dateTime, breakTimerText, stopTimerLabel, TimerLabel, companyLabel, TodayActivity, Attendence;

    /**
     * noRecords appears when GetCheckInOut returns no check-in records. graphText holds the
     * localized name of the current view, either table or graph.
     */
    @FXML
    Label ManualTimeEntry, timerLabel, noRecords, graphText;

    /**
     * breaklogo opens the break screen. Its visibility is set by CheckBreakEnableOrNot and by the
     * clock handlers. backToclockin is disabled while a break runs.
     */
    @FXML
    Button clockoutbutton, clockinbutton, StartBreakButton, endBreakButton, backToclockin, breaklogo;

    /**
     * CheckInScreen is the root that CallTheCustomPopUp adds its overlay to. BreakScreenAnchorPane
     * holds the countdown canvas while a break runs, and anchorPaneForGraph holds the pie chart.
     */
    @FXML
    AnchorPane AnchorStartEntry, BreakScreenAnchorPane, CheckInScreen, anchorPaneForGraph, taskListingAnchorPane, ManualEntryAnchorPane;

    @FXML
    AnchorPane AttendenceSheetAnchorPane;

    /**
     * Raw ComboBox of display strings in the form "name (duration)", with " $ " appended for paid
     * breaks. getDurationOfSelectedBreak splits that text back at " (" to find the matching
     * entity, so the display format and the split must stay in step.
     */
    @FXML
    ComboBox breakComboBox;

    /**
     * Receives one TitledPane for each createTrackEntryBoxes call. RepaintTrackEntryListing clears
     * it before the next fetch so that days do not pile up.
     */
    @FXML
    Accordion trackEntryBlock;

    @FXML
    ScrollPane taskListingScrollScreen;

    @FXML
    Line lineBlack;

    /**
     * login.getLogin() supplies the user id, token and company id. Throughout this class, a null
     * user id switches requests to the values stored in DatabaseOffline.
     */
    LoginController login = new LoginController();

    LoginFx loginfx = new LoginFx();

    /**
     * Shared offline store. Its static fields are read right after the matching select calls.
     */
    DatabaseOffline databaseOffline = new DatabaseOffline();

    /**
     * Loaded once per controller at 75 points for the check-in clock. The break countdown uses the
     * 70-point copy below, and an overrun loads a 55-point font from another resource path.
     */
    Font customFont = Font.loadFont(getClass().getResourceAsStream("/CheckInCheckOut/digital-7.ttf"), 75);

    Font customFontForBreak = Font.loadFont(getClass().getResourceAsStream("/CheckInCheckOut/digital-7.ttf"), 70);

    /**
     * Offset of the mouse press inside the scene, kept so that a drag moves the timer stage
     * without the window jumping under the cursor. Both fields are static, so every instance
     * shares them.
     */
    private static double x = 0;
    private static double y = 0;

    /**
     * Avatar address taken from the login data, or from DatabaseOffline when no user id is known.
     * An empty value selects a bundled image by gender.
     */
    String AvtarLink;

    /**
     * "M" or "F", compared without regard to case. Any other value, null included, picks the
     * neutral avatar.
     */
    String gender;

    /**
     * Copy of AvtarLink, set only when the link is not empty, and used to build the download
     * address.
     */
    String userImg = "";

    /**
     * Last entity built by getBreakDetails. The list is cleared and rebuilt on each call and is
     * searched by getDurationOfSelectedBreak.
     */
    GetAllShiftBreakListingEntity allShiftBreakListingEntity;
    List<GetAllShiftBreakListingEntity> listofAllShiftBreakListingEntity = new ArrayList<GetAllShiftBreakListingEntity>();

    /**
     * Duration text of the selected break in hours:minutes form, parsed by
     * ChecktheBreakHoursValue.
     */
    String breakValue;
    /**
     * breakId and breakName come either from the chosen combo entry or, after addTimeEntries, from
     * the break the server reports as still running.
     */
    String breakId;
    String breakName;
    /**
     * Converted server time of the break start, set by SendDataOfStartBreak and sent again as the
     * start of the stop request.
     */
    String breakStartTime;
    /**
     * Track id returned when a break starts online, or read from the running entry. The stop
     * request sends it so the server can close the same entry.
     */
    String breakTrackId;
    /**
     * Status from the start response: "overlap" aborts the start, and "0" marks the break as
     * running.
     */
    String breakStatus;
    /**
     * isPaid text of the chosen break. It is sent as isBillable and starts as "false" until a
     * break is chosen.
     */
    String paidBreakOrNot = "false";
    /**
     * Remaining break seconds while counting down, then seconds of overrun once breakTimeOver is
     * set. The FX thread changes it by one on each tick of SchedularStartForBreak.
     */
    public long BreakSeconds = 0;
    /**
     * Set when BreakSeconds reaches zero or less; it turns the countdown into a red count-up.
     * clickonstopbreakbutton clears it.
     */
    public boolean breakTimeOver = false;

    /**
     * 280 by 95 canvas on which drawBorder traces the progress outline. canvasAnimation adds it to
     * the break pane and the stop handler removes it.
     */
    Canvas canvas = new Canvas(280, 95);
    /**
     * Animation that runs the border from full to empty over the break length. The stop handler
     * stops it.
     */
    Timeline timelineForBreak;

    /**
     * Last HH:mm:ss text made for the break display.
     */
    private String countForBreak;
    /**
     * True while a break is known to be running. The online start sets it when the status is "0",
     * addTimeEntries sets it from the server's running entry, and a confirmed stop clears it.
     */
    public boolean isRunningBreak;
    // for simple Timer
    public static Timer tm;
    /**
     * Timer and task for the break countdown, kept apart from tm and timerTask so that a break
     * never stops the check-in clock.
     */
    public static Timer timerForBreak;
    public static TimerTask timerTask;
    public static TimerTask timerTaskForBreak;
    /**
     * Set once SchedularStartForBreak has scheduled its task.
     */
    public static boolean isRegisteredForBreak = false;
    /**
     * Last HH:mm:ss text of the check-in clock. Clock-out resets it to "0".
     */
    private static String count;
    /**
     * Only "START", "RESUME" and "IS_RUNNING" let a tick of SchedularStart advance timercount;
     * "STOP" freezes the display while the Timer keeps firing.
     */
    public static String timer_state;
    /**
     * Seconds shown on the check-in clock. RunningCheckInScreen seeds it with the seconds since
     * the server's check-in time, and clock-out and MSG_STOP_TIMER zero it.
     */
    public static long timercount = 0;
    /**
     * Counts every tick of SchedularStart, whatever timer_state is.
     */
    public long elapsedseconds = 0;
    /**
     * Set true once SchedularStart has scheduled its task.
     */
    public static boolean isRegistered = false;

    JSONObject jSONObjectForCheckIn = null;
    /**
     * Parsed content of the "Result" string from GetCheckInOut. RepaintTrackEntryListing nulls it
     * before a new fetch.
     */
    JSONObject resultJson = null;
    /**
     * Filled by the fetch methods and read later by CreateBreakandTrackentryBoxes, so the listing
     * can only be built after a fetch.
     */
    JSONArray checkInOutArray;
    JSONArray breakDataArray;
    /**
     * Response of GetIncompleteEntry and its "result" array, read by addTimeEntries when looking
     * for a running entry or break.
     */
    JSONObject jSONObjectForRunningBreak = null;
    JSONArray JSONArrayForRunningBreak = null;
    /**
     * Both stay false until checkCheckInEnbaleOrNot reads the settings. The clock buttons refuse
     * to act only when both are false.
     */
    boolean isCheckInEnabled;
    boolean enableForDesktop;
    /**
     * Fields for a single record, overwritten on each loop pass. After a fetch they hold the last
     * record's values, which createTrackEntryBoxes uses for its header.
     */
    String attendDate;
    String breakstartTime;
    String breakstopTime;
    String attend_track_id;
    String checkinString;
    String checkoutString;
    String statusName;
    String statusCode;
    String statusColor;
    String status_bg_color;
    /**
     * Date part of attend_date, the text before the first "T". createTrackEntryBoxes parses it as
     * yyyy-MM-dd.
     */
    String attendDateafterParse = null;
    String checkinTime = null;
    String checkoutTime = null;
    /**
     * These fields share their names with locals in the fetch methods, which shadow them, so the
     * fetches do not change them.
     */
    long seconds;
    long minutes;
    long hours;
    /**
     * Total paired working time as HH:mm:ss. createTrackEntryBoxes shows it in the header and
     * skips adding the pane when it reads "00:00:00".
     */
    String totalDuration;
    /**
     * Start and stop texts of the break being parsed, and their time-of-day parts after the "T".
     */
    String breakStart;
    String breakStop;
    String breakStartTimeGet;
    String breakStopTimeGet;
    /**
     * Formatted duration of the break parsed last.
     */
    String totalDurationOfBreak;
    /**
     * Value of "result" from the last CheckInOut response. Break start and stop requests send it
     * as TrackAttendanceId. It is static, so it outlives this controller.
     */
    public static String checkInID;
    public static String checkOutID;
    /**
     * Sums in milliseconds, which each fetch method starts from zero and fills.
     */
    long totalWorkingMillis = 0;
    /**
     * showPieChart receives both totals after getTheDataCheckInCheckOutForPieChart has filled
     * them.
     */
    long totalBreakMillis = 0;

    /**
     * Fields read from the GetIncompleteEntry array. When several entries come back, the last one
     * wins. StartTimeForRunningEntry is compared with the text "null".
     */
    String StartTimeForRunningEntry = null;
    String isBillableForRunningEntry = null;
    String trackDescriptionForRunningEntry = null;
    String breakNameForRunningBreak = null;
    String breakDurationForRunningBreak = null;
    String breakIdForRunningBreak = null;
    String trackIdForRunningEntry = null;
    String trackTypeRunningEntry = null;
    String dateStopForRunningEntry = null;
    String totalHoursForRunningEntry = null;
    /**
     * Break length in seconds minus addSecond, worked out by addTimeEntries when the running entry
     * is a break.
     */
    long resultSeconds;
    /**
     * Ticks counted by taskStatus(MSG_UPDATE_TIMER) while the stopwatch runs. addTimeEntries
     * subtracts it from the break duration.
     */
    public long addSecond;
    /**
     * Boxed seconds since the server's check-in time. It stays null until
     * RunningEntryOfCheckInAndBreak finds a check-in. RunningCheckInScreen and the
     * MSG_UPDATE_TIMER ticks unbox it, and both run only after checkInRunning has been set right
     * after this field.
     */
    Long totalRunningSeconds;

    /**
     * Swing timer created by each MSG_UPDATE_TIMER call. It is static, so a later call replaces
     * the reference without stopping the earlier timer.
     */
    public static javax.swing.Timer t;

    /**
     * Message codes for taskStatus. As final fields with constant initializers they count as
     * constants, which the switch needs for its case labels.
     */
    final int MSG_START_TIMER = 0;
    final int MSG_STOP_TIMER = 1;
    final int MSG_UPDATE_TIMER = 2;

    /**
     * Its running flag decides whether a MSG_UPDATE_TIMER tick adds to addSecond. MSG_STOP_TIMER
     * stops it.
     */
    public StopWatch stopwatchtimer = new StopWatch();
    /**
     * Set by RunningEntryOfCheckInAndBreak when the server reports a check-in.
     * RunningCheckInTask.done reads it to decide whether to resume the clock.
     */
    boolean checkInRunning = false;
    /**
     * Cleared by RunningCheckInTask.stopRunning.
     */
    public boolean running = false;

    /**
     * Leaves for the dashboard. It first cancels the keyboard and mouse sampling timer, shows the
     * loader, then swaps the window's scene to Dashboard.fxml in the Task's succeeded callback,
     * which JavaFX runs on the FX thread. The window found from homeIcon becomes
     * LoginController.dashboardstage.
     */
    @FXML
    public void ActionOnHomeIcon() throws IOException {
        /* Handle action for home icon click */
        AppState.getInstance().setLaunchedAtStartup(false);
        System.out.println("_____ Home Icon Pressed ______");

        // The task is cancelled together with the timer. Any exception is printed, so navigation
        // goes on even when cancelling fails.
        if (KeyboardAndMouseClicksPerMinute.timer != null) {
            try {
                KeyboardAndMouseClicksPerMinute.timer.cancel();
                KeyboardAndMouseClicksPerMinute.task.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        System.out.println("Cancel keyboard mouse timer _____________ : ");
        // Show a loading indicator and perform a background task
        Loader.setVisible(true);
        // call does no work of its own; the scene change waits for succeeded because it must
        // happen on the FX thread.
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                if (UtilityClass.network()) {
                }
                return null;
            }

            @Override
            protected void succeeded() {
                try {
                    LoginController.dashboardstage = (Stage) homeIcon.getScene().getWindow();
                    // The Dashboard root is kept in LoginController's static field so that other
                    // screens can reach the same root.
                    LoginController.dashboardroot = FXMLLoader.load(getClass().getResource("/Dashboard/Dashboard.fxml"));
                    Scene scene = new Scene(LoginController.dashboardroot);
                    DashboardController dashboardController = new DashboardController();
                    dashboardController.DraggedTheDashBoardScreen(null);
                    LoginController.dashboardstage.setScene(scene);
                    LoginController.dashboardstage.show();
                    Loader.setVisible(false);

                } catch (IOException e) {

                }
            }
        };
        Thread thread = new Thread(panelTask);
        thread.start();

    }

    /**
     * Installs press and drag handlers on TimerLabel; each call replaces the previous pair. A
     * press records its offset inside the scene, and a drag places DashboardController.TimerStage
     * at the screen position minus that offset. Example: a press at scene point (40, 10) followed
     * by a drag to screen point (500, 300) puts the stage at (460, 290).
     */
    @FXML
    public void DraggedTheTimerScreen(MouseEvent event) {
        TimerLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                x = event.getSceneX();
                y = event.getSceneY();
            }

        });
        TimerLabel.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                DashboardController.TimerStage.setX(event.getScreenX() - x);
                DashboardController.TimerStage.setY(event.getScreenY() - y);
            }
        });

    }

    /**
     * Only logs the press.
     */
    @FXML
    public void ActiononSettingButtonOnTimerScreen() throws IOException {

        System.out.println("_____ Setting Button Pressed ______");

    }

    /** A request to the desktop, which may fail with an IOException. */
    interface DesktopRequest {
        void send() throws IOException;
    }

    /**
     * Sends the request from a daemon thread: on Linux an AWT desktop call made on the JavaFX thread
     * can hang it, and a stuck call must not keep the program from exiting.
     */
    static void askDesktop(DesktopRequest request) {
        // Exception is caught rather than only IOException, so runtime errors from the desktop
        // call are printed as well instead of ending the thread silently.
        Thread thread = new Thread(() -> {
            try {
                request.send();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Opens a help manual. When UtilityClass.network() returns true, the user type chooses one of
     * three PDF addresses: it comes from the login data when that type is non-null, otherwise from
     * DatabaseOffline after selectAllForUser. Types other than "NU", "CA" and "PM" open nothing.
     * Otherwise it opens a local downloaded_file.pdf. Desktop.getDesktop runs first and throws
     * UnsupportedOperationException on platforms without desktop support.
     */
    @FXML
    public void ActiononQuestionMarkOnTimerScreen() throws IOException, JSONException, URISyntaxException {

        System.out.println("_____ Question MARK Pressed ______");
        Desktop desktop = Desktop.getDesktop();

        // Check if the internet is available
        if (UtilityClass.network()) {
            try {
                if (login.getLogin().getUserType() == null) {
                    databaseOffline.selectAllForUser();
                    // The comparison ignores case, so a stored "nu" matches as well. A null
                    // UserTypeOffline throws here and is printed by the catch below.
                    if (DatabaseOffline.UserTypeOffline.equalsIgnoreCase("NU")) {

                        URI uri = new URI("https://help.example/Upload/Demo/User%20Help%20Manual-%20NU.pdf");
                        askDesktop(() -> desktop.browse(uri));
                    } else if (DatabaseOffline.UserTypeOffline.equalsIgnoreCase("CA")) {
                        URI uri = new URI("https://help.example/Upload/Demo/User%20help%20Manual%20Version%203.0.pdf");
                        askDesktop(() -> desktop.browse(uri));
                    } else if (DatabaseOffline.UserTypeOffline.equalsIgnoreCase("PM")) {
                        URI uri = new URI("https://help.example/Upload/Demo/User%20Help%20Manual-%20PM.pdf");
                        askDesktop(() -> desktop.browse(uri));
                    }
                } else if (login.getLogin().getUserType().equalsIgnoreCase("NU")) {

                    URI uri = new URI("https://help.example/Upload/Demo/User%20Help%20Manual-%20NU.pdf");
                    askDesktop(() -> desktop.browse(uri));
                } else if (login.getLogin().getUserType().equalsIgnoreCase("CA")) {

                    URI uri = new URI("https://help.example/Upload/Demo/User%20help%20Manual%20Version%203.0.pdf");
                    askDesktop(() -> desktop.browse(uri));
                } else if (login.getLogin().getUserType().equalsIgnoreCase("PM")) {
                    URI uri = new URI("https://help.example/Upload/Demo/User%20Help%20Manual-%20PM.pdf");
                    askDesktop(() -> desktop.browse(uri));
                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        } else {
            // Define the path of the downloaded PDF file
            Path path = Paths.get(UtilityClass.getWindowsPath() + File.separator + "downloaded_file.pdf");
            // Check if the file exists
            if (!Files.exists(path)) {
                // Both checks throw outside any try, so the exception reaches the FXML caller and
                // nothing is opened.
                throw new IllegalArgumentException("File not found: " + path);
            }
            if (!desktop.isSupported(Desktop.Action.OPEN)) {
                throw new UnsupportedOperationException("Desktop is not supported on this platform.");
            }
            // Open the file with the default PDF viewer
            askDesktop(() -> desktop.open(path.toFile()));
        }
    }

    @FXML
    public void ActionOnLogoutIcon() throws IOException {

        System.out.println("_____ LogOut Button Pressed ______");

    }

    public void ActionOnSyncIcon() throws IOException {

        /* Handle action for sync icon click */
    }

    /**
     * Looks up the localized logout message and does nothing else with it.
     */
    @FXML
    public void ActionOnCrossButtonOnTimerScreen() throws IOException {

        String msg = UtilityClass.getLocalizationFilter("LogoutMessage");
    }

    /**
     * Installs the click handler on the minimize icon. The stage is iconified by that handler on a
     * later click, not by this call.
     */
    @FXML
    public void screenMinimizeOnTimerScreen() {
        minimize.setOnMouseClicked(event -> {
            Stage stage = (Stage) minimize.getScene().getWindow();
            stage.setIconified(true);
        });

    }

    /**
     * Sets the user picture. When network() returns false, it reads the cached loggedinuser.jpg.
     * Otherwise an empty link picks a bundled avatar by gender and a non-empty link is downloaded;
     * both are shown and then written to the cache file for later offline starts. Every exception
     * is swallowed, so a failure leaves the image as it was.
     */
    @FXML
    public void ImageBasedOnGenderr() throws MalformedURLException, URISyntaxException, IOException {
        try {
            if (!UtilityClass.network()) {
                // The cache file lives under UtilityClass.getWindowsPath() and is written by the
                // branches below.
                String imagePath = UtilityClass.getWindowsPath() + File.separator + "loggedinuser.jpg";

                BufferedImage bufferedImage = ImageIO.read(new File(imagePath));
                // ImageIO gives an AWT image, and SwingFXUtils converts it for the FX ImageView.
                Image fxImage = SwingFXUtils.toFXImage(bufferedImage, null);
                userimage.setImage(fxImage);
            } else {

                // A null user id on loginfx means no live login, so the avatar and gender stored
                // offline are used.
                if (loginfx.getUserId() == null) {
                    AvtarLink = DatabaseOffline.AvatarOffline;
                    gender = DatabaseOffline.GenderOffline;
                } else {
                    AvtarLink = login.getLogin().getAvatar();
                    gender = login.getLogin().getGender();
                }

                // String.valueOf turns a null link into the text "null", which is not empty, so a
                // null link takes the download branch.
                if (String.valueOf(AvtarLink).equalsIgnoreCase("")) {
                    if ("M".equalsIgnoreCase(gender)) {
                        Image image = new Image("/image/avatar-icon-small.jpg");
                        userimage.setImage(image);
                        // Converting back to an AWT image lets ImageIO write the bundled avatar
                        // into the same cache file the offline branch reads.
                        BufferedImage bufferedImage = SwingFXUtils.fromFXImage(image, null);

                        File file = new File(UtilityClass.getWindowsPath() + File.separator + "loggedinuser.jpg");
                        ImageIO.write(bufferedImage, "jpg", file);
                    } else if ("F".equalsIgnoreCase(gender)) {
                        Image image = new Image("/image/avatar-female-icon-small.jpg");
                        userimage.setImage(image);
                        BufferedImage bufferedImage = SwingFXUtils.fromFXImage(image, null);

                        File file = new File(UtilityClass.getWindowsPath() + File.separator + "loggedinuser.jpg");
                        ImageIO.write(bufferedImage, "jpg", file);
                    } else {
                        Image image = new Image("/image/avatar.jpg");
                        userimage.setImage(image);
                        BufferedImage bufferedImage = SwingFXUtils.fromFXImage(image, null);

                        File file = new File(UtilityClass.getWindowsPath() + File.separator + "loggedinuser.jpg");
                        ImageIO.write(bufferedImage, "jpg", file);
                    }
                } else {
                    userImg = AvtarLink;
                    System.out.println("UserImage : " + userImg);
                    URI urii = new URI(userImg);
                    URL url = urii.toURL();
                    // Rebuilds the address from its parsed parts with the multi-argument URI
                    // constructor before the image is read.
                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                    url = uri.toURL();
                    BufferedImage imageicon = ImageIO.read(url);
                    Image fxImage = SwingFXUtils.toFXImage(imageicon, null);
                    userimage.setImage(fxImage);
                    File file = new File(UtilityClass.getWindowsPath() + File.separator + "loggedinuser.jpg");
                    // The downloaded image overwrites the cache file, so the next offline start
                    // shows the same picture.
                    ImageIO.write(imageicon, "jpg", file);

                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Returns to the today view. It hides the manual-entry and attendance panes, restores the
     * listing and divider, decides visibility for the break, clock-in and chart panes, and marks
     * the selected tab. Any exception is swallowed.
     */
    public void clickontodayactivity() {
        try {

            ManualEntryAnchorPane.setVisible(false);
            // The break screen, which lies over the clock-in pane, comes back only while a break runs
            // or when it was open; the chart only in graph view.
            BreakScreenAnchorPane.setVisible(endBreakButton.isVisible() || BreakScreenAnchorPane.isVisible());
            // Runs after the line above so that it reads the value just set; the two panes are
            // never shown together.
            AnchorStartEntry.setVisible(!BreakScreenAnchorPane.isVisible());
            // The off icon is visible only in graph view, so the chart pane comes back only when
            // the user left in graph view.
            anchorPaneForGraph.setVisible(offButtonForTrackedEntry.isVisible());
            taskListingAnchorPane.setVisible(true);
            lineBlack.setVisible(true);
            AttendenceSheetAnchorPane.setVisible(false);
            System.out.println("Click on Todays Activity :::: ");
            // The selected tab gets the inverted colours, white background with black text, and
            // the other two go back to black with white text.
            TodayActivity.setStyle("-fx-background-color: white; -fx-text-fill: black");
            ManualTimeEntry.setStyle("-fx-background-color: black; -fx-text-fill: white");
            Attendence.setStyle("-fx-background-color: black; -fx-text-fill: white");

        } catch (Exception e) {

        }
    }

    /**
     * Only restyles the tabs to mark Attendance as selected; the visibility of every pane is left
     * as it was.
     */
    public void clickonattendence() {
        try {

            System.out.println("Click on Attendence :::: ");
            Attendence.setStyle("-fx-background-color: white; -fx-text-fill: black");
            TodayActivity.setStyle("-fx-background-color: black; -fx-text-fill: white");
            ManualTimeEntry.setStyle("-fx-background-color: black; -fx-text-fill: white");

        } catch (Exception e) {

        }
    }

    /**
     * Fetches today's records and totals, then builds the listing. It resets the two millisecond
     * sums, parses the "Result" text as JSON, pairs check-in and check-out entries inside each
     * record into totalWorkingMillis, formats the sum into totalDuration, sums BreakData into
     * totalBreakMillis and finally calls createTrackEntryBoxes. It changes nodes, so callers run
     * it on the FX thread, as initialize's succeeded and RepaintTrackEntryListing do. Exceptions
     * are printed.
     */
    public void getTheDataCheckInCheckOut() {
        try {
            totalWorkingMillis = 0;
            totalBreakMillis = 0;
            String url = "https://api.example/api/hr/Form/GetCheckInOut";

            // A null response or one without "Result" leaves the listing untouched; only the two
            // sums have been reset.
            JSONObject jsonObject = UtilityClass.getJsonObjectWithToken(url);
            System.out.println("jsonObject data getTheDataCheckInCheckOut   :" + jsonObject);
            if (jsonObject != null && jsonObject.has("Result")) {
                // === Extract and parse key parts from the response ===
                String resultStr = jsonObject.getString("Result");
                // "Result" carries JSON as a string, so it is parsed a second time.
                resultJson = new JSONObject(resultStr);
                // Access CheckInOutData array
                checkInOutArray = resultJson.getJSONArray("CheckInOutData");

                // The pattern has no zone, so both sides of each pair are parsed in the JVM
                // default zone and their difference is a plain count of milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                if (checkInOutArray.length() > 0) {
                    noRecords.setVisible(false);
                    for (int j = 0; j < checkInOutArray.length(); j++) {
                        JSONObject checkInOut = checkInOutArray.getJSONObject(j);
                        // These per-record fields are overwritten on each pass; after the loop
                        // they describe the last record, which is the one createTrackEntryBoxes
                        // puts in its header.
                        attendDate = checkInOut.optString("attend_date");
                        attend_track_id = checkInOut.optString("attend_track_id");
                        statusName = checkInOut.optString("status_name");
                        statusCode = checkInOut.optString("status_code");
                        statusColor = checkInOut.optString("status_color");
                        status_bg_color = checkInOut.optString("status_bg_color");
                        // Keeps the text before the first "T"; if there is no "T", the whole value
                        // is kept.
                        attendDateafterParse = attendDate.split("T")[0];

                        // Access "entries" array

                        JSONArray entries = checkInOut.getJSONArray("entries");
                        // Pairing state is created fresh for each record, so an unmatched check-in
                        // at the end of one record never pairs with a check-out in the next.
                        String tempCheckIn = null;
                        String tempCheckOut = null;
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject entry = entries.getJSONObject(i);
                            String type = entry.optString("type");
                            String datetime = entry.optString("attend_datetime");
                            String agent = entry.optString("track_agent");

                            System.out.println("Entry " + (i + 1));
                            System.out.println("  Type: " + type);
                            System.out.println("  Datetime: " + datetime);
                            System.out.println("  Track Agent: " + agent);
                            // Types are compared without regard to case, and entries of any other
                            // type leave the pending pair unchanged. A second check-in before a
                            // check-out replaces the first.
                            if (type.equalsIgnoreCase("checkin")) {
                                tempCheckIn = datetime;
                            } else if (type.equalsIgnoreCase("checkout")) {
                                tempCheckOut = datetime;
                            }

                            // When both check-in and check-out are available
                            if (tempCheckIn != null && tempCheckOut != null) {
                                try {
                                    Date checkinDate = sdf.parse(tempCheckIn);
                                    Date checkoutDate = sdf.parse(tempCheckOut);

                                    long duration = checkoutDate.getTime() - checkinDate.getTime();
                                    totalWorkingMillis += duration;

                                    // Reset after pairing
                                    tempCheckIn = null;
                                    tempCheckOut = null;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                    // === Convert total milliseconds to HH:mm:ss ===
                    long totalSeconds = totalWorkingMillis / 1000;
                    // 27000000 ms gives 7500 s, shown as "07:30:00".
                    long hours = totalSeconds / 3600;
                    // For 27000000 ms, totalSeconds is 27000, hours 27000 / 3600 = 7, minutes
                    // (27000 % 3600) / 60 = 1800 / 60 = 30, and seconds 27000 % 60 = 0, giving
                    // "07:30:00".
                    long minutes = (totalSeconds % 3600) / 60;
                    long seconds = totalSeconds % 60;

                    // Format to HH:mm:ss
                    totalDuration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    System.out.println("Total Working Duration: " + totalDuration);
                } else {
                    // With no records, totalDuration keeps whatever value it had before, which
                    // RepaintTrackEntryListing sets to "0" first.
                    noRecords.setVisible(true);
                }

                /// TO get the Break data
                if (resultJson.has("BreakData")) {
                    breakDataArray = resultJson.getJSONArray("BreakData");
                    System.out.println("Break Data Entries:");
                    for (int i = 0; i < breakDataArray.length(); i++) {
                        JSONObject breakEntry = breakDataArray.getJSONObject(i);

                        breakStart = breakEntry.optString("starttime");
                        breakStop = breakEntry.optString("stoptime");
                        // Element [1] needs a "T" in the text. Without one, an
                        // ArrayIndexOutOfBoundsException reaches the outer catch, and the method
                        // ends before createTrackEntryBoxes.
                        breakStartTimeGet = breakStart.split("T")[1];
                        breakStopTimeGet = breakStop.split("T")[1];

                        // Only times of day are parsed here, for the display of a single break.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

                        Date startDate = sdf1.parse(breakStartTimeGet);
                        Date stopDate = sdf1.parse(breakStopTimeGet);

                        // The field keeps only the last break's value; each break row shows its own.
                        this.totalDurationOfBreak = breakDuration(startDate, stopDate);
                        System.out.println("Break " + (i + 1));
                        System.out.println("  Start Time: " + breakStartTimeGet);
                        System.out.println("  Stop Time: " + breakStopTimeGet);
                        // The total uses the full date and time, unlike the per-row duration,
                        // which compares times of day only.
                        if (!breakStart.isEmpty() && !breakStop.isEmpty()) {
                            try {
                                Date start = sdf.parse(breakStart);
                                Date stop = sdf.parse(breakStop);

                                long duration = stop.getTime() - start.getTime();
                                totalBreakMillis += duration;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Print total break duration in HH:mm:ss
                    long breakSeconds = totalBreakMillis / 1000;
                    long breakHours = breakSeconds / 3600;
                    long breakMinutes = (breakSeconds % 3600) / 60;
                    long breakSecs = breakSeconds % 60;

                    String totalBreakTime = String.format("%02d:%02d:%02d", breakHours, breakMinutes, breakSecs);
                    System.out.println("Total Break Duration: " + totalBreakTime);
                }
                // Reached only when "Result" was present, after both arrays have been filled.
                createTrackEntryBoxes();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one collapsible day block from the fields the last fetch left behind: the date shown
     * as MM/dd/yyyy, the status label in the server's background colour, the total duration and
     * plus and minus icons. The block joins the accordion only when the total is not "00:00:00";
     * CreateBreakandTrackentryBoxes then fills it with check-in and break rows. Exceptions are
     * swallowed, so a parse failure builds nothing.
     */
    public void createTrackEntryBoxes() {
        try {

            Label labelforDate = new Label();

            // attendDateafterParse holds the last record's date. If no fetch has set it yet,
            // parsing throws and the silent catch leaves the listing empty.
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(attendDateafterParse);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            String strDate = dateFormat.format(date1);
            labelforDate.setText(strDate);
            labelforDate.setMinWidth(70);
            labelforDate.setStyle("-fx-font: 16 arial;");
            labelforDate.setStyle("-fx-font-weight:Bold;");

            Label labelforstatus = new Label();

            labelforstatus.setText(statusName);
            labelforstatus.setMinWidth(70);
            labelforstatus.setAlignment(Pos.CENTER);

            // Only the exact text "#ffffff" gets black text; every other background, other
            // spellings of white included, gets white text.
            if ("#ffffff".equals(status_bg_color)) {
                labelforstatus.setStyle("-fx-font-size: 14px; -fx-text-fill: black;"
                        + "-fx-font-family: Arial; -fx-font-weight:Bold;"
                        + "-fx-background-color: " + status_bg_color + ";");
            } else {
                labelforstatus.setStyle("-fx-font-size: 14px; -fx-text-fill: white;"
                        + "-fx-font-family: Arial; -fx-font-weight:Bold;"
                        + "-fx-background-color: " + status_bg_color + ";");
            }

            ImageView imageViewPlus = new ImageView();
            Image imagePlus = new Image("/image/plus-button.png");
            imageViewPlus.setImage(imagePlus);
            imageViewPlus.setStyle("-fx-cursor: HAND");

            ImageView imageViewMinus = new ImageView();
            Image imageminus = new Image("/image/minus.png");
            imageViewMinus.setImage(imageminus);
            // The minus icon starts hidden. Shifted 20 pixels left, it sits on the plus icon's
            // 20-pixel spot, so the expand listener can swap the two in place.
            imageViewMinus.setVisible(false);
            imageViewMinus.setTranslateX(-20);
            imageViewMinus.setStyle("-fx-cursor: HAND");

            Label labelforTime = new Label();
            labelforTime.setMinWidth(50);
            labelforTime.setStyle("-fx-font: 16 arial;");
            labelforTime.setStyle("-fx-font-weight:Bold;");
            labelforTime.setText(totalDuration);

            HBox hBoxOfDateandTime = new HBox();
            // The left margins of 50 push the total and the plus icon away from the status label,
            // and the top and bottom margins of 3 keep the header row's height.
            HBox.setMargin(labelforTime, new Insets(3, 0, 3, 50));
            HBox.setMargin(labelforDate, new Insets(3, 0, 3, 0));
            HBox.setMargin(labelforstatus, new Insets(3, 0, 3, 10));
            HBox.setMargin(imageViewPlus, new Insets(3, 0, 3, 50));
            imageViewPlus.setFitHeight(20);
            imageViewPlus.setFitWidth(20);
            HBox.setMargin(imageViewMinus, new Insets(3, 0, 3, 0));
            imageViewMinus.setFitHeight(20);
            imageViewMinus.setFitWidth(20);
            // A minimum of 240 pixels keeps the header row from squeezing the date and status
            // labels.
            hBoxOfDateandTime.setMinWidth(240);

            TitledPane titledPane = new TitledPane();
            VBox vBox = new VBox();

            titledPane.setStyle("-fx-border-width: 1;"
                    + "-fx-border-insets: 5;"
                    + "-fx-border-color: #a5ada7;"
                    + "-fx-background-color:#ffffff;");

            hBoxOfDateandTime.getChildren().addAll(labelforDate, labelforstatus, labelforTime, imageViewPlus, imageViewMinus);
            // Clicking the pane only prints a marker; expanding and collapsing are handled by the
            // TitledPane itself.
            titledPane.setOnMouseClicked(event -> {
                System.out.println("ghsdfjgfswjdyfqwejdfjqwegd");
            });

            trackEntryBlock.setStyle("-fx-border-width: 0;-fx-border-insets: 5;-fx-border-color: #a5ada7;");
            trackEntryBlock.setPadding(new Insets(5, 5, 5, 5));

            // A day with a zero total is not added to the accordion, yet its rows are still built
            // below into the unattached VBox.
            if (!labelforTime.getText().equals("00:00:00")) {
                vBox.getChildren().add(hBoxOfDateandTime);
                titledPane.setGraphic(hBoxOfDateandTime);
                titledPane.setContent(vBox);
                trackEntryBlock.getPanes().add(titledPane);

            }
            // Called after the pane is attached so that the rows appear inside it. The method sets
            // the VBox as the pane's content again.
            CreateBreakandTrackentryBoxes(attendDateafterParse, titledPane, vBox);

            // Added last, while the pane is still collapsed, so the plus icon shows first and each
            // expand or collapse swaps the icons.
            titledPane.expandedProperty().addListener((obs, wasExpanded, isNowExpanded) -> {
                if (isNowExpanded) {
                    imageViewMinus.setVisible(true);
                    imageViewPlus.setVisible(false);

                } else {
                    imageViewMinus.setVisible(false);
                    imageViewPlus.setVisible(true);

                }
            });

        } catch (Exception e1) {
        }
    }

    /**
     * Fills the day pane with rows. Each distinct attend_track_id in checkInOutArray gets one
     * check-in row loaded from TrackedEntriesChildBoxes.fxml, followed by a BreakTaken row for
     * every break whose trackattendanceid matches it. After that, breaks whose trackattendanceid
     * is "0" are appended at the end. It reads checkInOutArray and breakDataArray, which only the
     * fetch methods set; any exception stops the building and is printed.
     */
    public void CreateBreakandTrackentryBoxes(String Date, TitledPane childBox, VBox box) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // A second record with a track id already seen adds no second row.
            Set<String> processedTrackIds = new HashSet<>();

            if (checkInOutArray.length() > 0) {
                for (int i = 0; i < checkInOutArray.length(); i++) {
                    JSONObject checkInOut = checkInOutArray.getJSONObject(i);
                    String attend_track_id = checkInOut.optString("attend_track_id");
                    if (!processedTrackIds.contains(attend_track_id)) {
                        // Mark it as processed
                        processedTrackIds.add(attend_track_id);
                        // Access "entries" array

                        JSONArray entries = checkInOut.getJSONArray("entries");

                        String tempCheckIn = null;
                        String tempCheckOut = null;
                        // A 12-hour clock with an AM/PM marker: 13:05:09 is shown as "01:05:09
                        // PM".
                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
                        // Both start empty, so a record with no complete pair shows blank times.
                        // With several pairs, only the last pair's times remain.
                        String checkinString = "";
                        String checkoutString = "";

                        for (int ii = 0; ii < entries.length(); ii++) {
                            JSONObject entry = entries.getJSONObject(ii);
                            String type = entry.optString("type");
                            String datetime = entry.optString("attend_datetime");

                            if (type.equalsIgnoreCase("checkin")) {
                                tempCheckIn = datetime;
                            } else if (type.equalsIgnoreCase("checkout")) {
                                tempCheckOut = datetime;
                            }

                            // When both check-in and check-out are available
                            if (tempCheckIn != null && tempCheckOut != null) {
                                try {
                                    Date checkinDate = sdf.parse(tempCheckIn);
                                    Date checkoutDate = sdf.parse(tempCheckOut);

                                    // Format times
                                    checkinString = timeFormat.format(checkinDate);
                                    checkoutString = timeFormat.format(checkoutDate);

                                    // Reset after pairing
                                    tempCheckIn = null;
                                    tempCheckOut = null;

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A new loader is needed for each row because an FXMLLoader loads once.
                        // getNamespace then gives the row's nodes by fx:id.
                        FXMLLoader checkInRowLoader = new FXMLLoader(getClass().getResource("/CheckInEntries/TrackedEntriesChildBoxes.fxml"));
                        AnchorPane anchorPaneOfChildBoxFromView = checkInRowLoader.load();

                        Label checkin = (Label) checkInRowLoader.getNamespace().get("checkin");
                        Label checkinTime = (Label) checkInRowLoader.getNamespace().get("checkinTime");
                        Label checkout = (Label) checkInRowLoader.getNamespace().get("checkout");
                        Label checkoutTime = (Label) checkInRowLoader.getNamespace().get("checkoutTime");
                        Label trackIdLabel = (Label) checkInRowLoader.getNamespace().get("trackIdLabel");
                        Button commentbutton = (Button) checkInRowLoader.getNamespace().get("commentbutton");
                        // The track id is set on a hidden label, so the row carries the id without
                        // showing it.
                        trackIdLabel.setVisible(false);
                        checkinTime.setText(checkinString);
                        checkoutTime.setText(checkoutString);
                        trackIdLabel.setText(attend_track_id);
                        VBox.setMargin(anchorPaneOfChildBoxFromView, new Insets(0, 0, 10, 0));
                        box.getChildren().add(anchorPaneOfChildBoxFromView);
                        childBox.setContent(box);

                        Set<String> processedBreakIds = new HashSet<>();

                        for (int k = 0; k < breakDataArray.length(); k++) {

                            JSONObject breakEntry = breakDataArray.getJSONObject(k);

                            String trackattendanceid = breakEntry.optString("trackattendanceid");
                            String breakid = "";
                            String breakname = "";
                            // Ids are matched as text, so the server must send the same format in
                            // both arrays.
                            if (trackattendanceid.equals(attend_track_id)) {

                                JSONArray TTB = breakEntry.getJSONArray("TTB");

                                // When TTB holds several entries, the last one's id and name are
                                // used; an empty TTB leaves both as "".
                                for (int g = 0; g < TTB.length(); g++) {
                                    JSONObject TTBValue = TTB.getJSONObject(g);
                                    breakid = TTBValue.optString("breakid");
                                    breakname = TTBValue.optString("breakname");
                                }

                                processedBreakIds.add(breakid);

                                String breakStart = breakEntry.optString("starttime");
                                String breakStop = breakEntry.optString("stoptime");
                                String breakStartTimeGet = breakStart.split("T")[1];
                                String breakStopTimeGet = breakStop.split("T")[1];

                                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

                                Date startDate = sdf1.parse(breakStartTimeGet);
                                Date stopDate = sdf1.parse(breakStopTimeGet);

                                FXMLLoader breakRowLoader = new FXMLLoader(getClass().getResource("/BreakforCheckIn/BreakTaken.fxml"));
                                // The variable is reused for the break row; the check-in row it
                                // held before has already been added to the box.
                                anchorPaneOfChildBoxFromView = breakRowLoader.load();
                                breakRowLoader.getController();

                                Label breakNameLable = (Label) breakRowLoader.getNamespace().get("breakName");
                                Label breakTime = (Label) breakRowLoader.getNamespace().get("breakTime");
                                Label durationLabelText = (Label) breakRowLoader.getNamespace().get("durationLabelText");
                                Label exceededTimeText = (Label) breakRowLoader.getNamespace().get("exceededTimeText");
                                Label stopTime = (Label) breakRowLoader.getNamespace().get("stoptime");
                                Label breakTrackIdLabel = (Label) breakRowLoader.getNamespace().get("trackIdLabel");
                                Label exceededTimeLabel = (Label) breakRowLoader.getNamespace().get("exceededTimeLabel");
                                ImageView billabelDollar = (ImageView) breakRowLoader.getNamespace().get("breakBillabelDollar");

                                // The exceeded-time fields are hidden because no overrun is worked
                                // out for these rows.
                                exceededTimeLabel.setVisible(false);
                                exceededTimeText.setVisible(false);
                                breakNameLable.setText(breakname);
                                breakTime.setText(breakStartTimeGet);
                                durationLabelText.setText(breakDuration(startDate, stopDate));
                                stopTime.setText(breakStopTimeGet);
                                breakTrackIdLabel.setText("");

                                VBox.setMargin(anchorPaneOfChildBoxFromView, new Insets(0, 0, 10, 0));
                                box.getChildren().add(anchorPaneOfChildBoxFromView);
                                childBox.setContent(box);

                            }
                        }

                    }

                }

                /// breaks not linked to any check-in
                Set<String> processedBreakIds = new HashSet<>();

                // This loop sits inside the check for at least one check-in record, so unlinked
                // breaks are listed only when such a record exists, and they come after all linked
                // rows.
                for (int k = 0; k < breakDataArray.length(); k++) {

                    JSONObject breakEntry = breakDataArray.getJSONObject(k);

                    String trackattendanceid = breakEntry.optString("trackattendanceid");
                    String breakid = "";
                    String breakname = "";
                    // "0" is compared as text; breaks linked to a check-in are handled in the loop
                    // above.
                    if (trackattendanceid.equals("0")) {

                        // Get "TTB" array from breakEntry
                        JSONArray TTB = breakEntry.getJSONArray("TTB");

                        for (int g = 0; g < TTB.length(); g++) {
                            JSONObject TTBValue = TTB.getJSONObject(g);
                            breakid = TTBValue.optString("breakid");
                            breakname = TTBValue.optString("breakname");
                        }

                        // Track breakId (optional)
                        processedBreakIds.add(breakid);

                        // Extract and parse break start/stop times
                        String breakStart = breakEntry.optString("starttime");
                        String breakStop = breakEntry.optString("stoptime");
                        String breakStartTimeGet = breakStart.split("T")[1];
                        String breakStopTimeGet = breakStop.split("T")[1];

                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                        Date startDate = sdf1.parse(breakStartTimeGet);
                        Date stopDate = sdf1.parse(breakStopTimeGet);

                        // Load FXML - BreakTaken
                        FXMLLoader breakRowLoader = new FXMLLoader(getClass().getResource("/BreakforCheckIn/BreakTaken.fxml"));
                        AnchorPane anchorPaneOfChildBoxFromView = breakRowLoader.load();
                        breakRowLoader.getController();

                        // Bind controls
                        Label breakNameLable = (Label) breakRowLoader.getNamespace().get("breakName");
                        Label breakTime = (Label) breakRowLoader.getNamespace().get("breakTime");
                        Label durationLabelText = (Label) breakRowLoader.getNamespace().get("durationLabelText");
                        Label exceededTimeText = (Label) breakRowLoader.getNamespace().get("exceededTimeText");
                        Label stopTime = (Label) breakRowLoader.getNamespace().get("stoptime");
                        Label breakTrackIdLabel = (Label) breakRowLoader.getNamespace().get("trackIdLabel");
                        Label exceededTimeLabel = (Label) breakRowLoader.getNamespace().get("exceededTimeLabel");
                        ImageView billabelDollar = (ImageView) breakRowLoader.getNamespace().get("breakBillabelDollar");

                        // Hide exceeded time fields
                        exceededTimeLabel.setVisible(false);
                        exceededTimeText.setVisible(false);

                        // Set values
                        breakNameLable.setText(breakname);
                        breakTime.setText(breakStartTimeGet);
                        durationLabelText.setText(breakDuration(startDate, stopDate));
                        stopTime.setText(breakStopTimeGet);
                        breakTrackIdLabel.setText("");

                        // Add to UI
                        VBox.setMargin(anchorPaneOfChildBoxFromView, new Insets(0, 0, 10, 0));
                        box.getChildren().add(anchorPaneOfChildBoxFromView);
                        childBox.setContent(box);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One break's duration as "HH h MM m SS s". Only times of day are compared, so 13:00:00 to
     * 14:05:03 gives "01 h 05 m 03 s".
     */
    private String breakDuration(Date startDate, Date stopDate) {
        long diffInMillis = stopDate.getTime() - startDate.getTime();

        // For 3903000 ms: seconds are 3903 % 60 = 3, minutes 65 % 60 = 5 and hours 3903000 /
        // 3600000 = 1.
        long seconds = (diffInMillis / 1000) % 60;
        long minutes = (diffInMillis / (1000 * 60)) % 60;
        long hours = diffInMillis / (1000 * 60 * 60);

        return String.format("%02d h %02d m %02d s", hours, minutes, seconds);
    }

    /**
     * Same fetch and totals as getTheDataCheckInCheckOut, but it builds no panes. It fills the
     * same totalWorkingMillis and totalBreakMillis fields.
     */
    public void getTheDataCheckInCheckOutForPieChart() {
        // Apart from the sums, it also overwrites resultJson, the two arrays and the per-record
        // fields, so a listing built afterwards reads this fetch's data. It changes noRecords,
        // which is why its callers run it on the FX thread.
        try {
            totalWorkingMillis = 0;
            totalBreakMillis = 0;
            String url = "https://api.example/api/hr/Form/GetCheckInOut";

            JSONObject jsonObject = UtilityClass.getJsonObjectWithToken(url);
            System.out.println("jsonObject data getTheDataCheckInCheckOut   :" + jsonObject);
            if (jsonObject != null && jsonObject.has("Result")) {
                // === Extract and parse key parts from the response ===
                String resultStr = jsonObject.getString("Result");
                resultJson = new JSONObject(resultStr);
                // Access CheckInOutData array
                checkInOutArray = resultJson.getJSONArray("CheckInOutData");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // An empty array shows noRecords, just as in the listing fetch.
                if (checkInOutArray.length() > 0) {
                    noRecords.setVisible(false);
                    for (int j = 0; j < checkInOutArray.length(); j++) {
                        JSONObject checkInOut = checkInOutArray.getJSONObject(j);
                        attendDate = checkInOut.optString("attend_date");
                        attend_track_id = checkInOut.optString("attend_track_id");
                        statusName = checkInOut.optString("status_name");
                        statusCode = checkInOut.optString("status_code");
                        statusColor = checkInOut.optString("status_color");
                        status_bg_color = checkInOut.optString("status_bg_color");
                        attendDateafterParse = attendDate.split("T")[0];
                        // Access "entries" array

                        JSONArray entries = checkInOut.getJSONArray("entries");
                        String tempCheckIn = null;
                        String tempCheckOut = null;
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject entry = entries.getJSONObject(i);
                            String type = entry.optString("type");
                            String datetime = entry.optString("attend_datetime");
                            String agent = entry.optString("track_agent");

                            System.out.println("Entry " + (i + 1));
                            System.out.println("  Type: " + type);
                            System.out.println("  Datetime: " + datetime);
                            System.out.println("  Track Agent: " + agent);
                            if (type.equalsIgnoreCase("checkin")) {
                                tempCheckIn = datetime;
                            } else if (type.equalsIgnoreCase("checkout")) {
                                tempCheckOut = datetime;
                            }
                            // When both check-in and check-out are available
                            if (tempCheckIn != null && tempCheckOut != null) {
                                try {
                                    Date checkinDate = sdf.parse(tempCheckIn);
                                    Date checkoutDate = sdf.parse(tempCheckOut);

                                    long duration = checkoutDate.getTime() - checkinDate.getTime();
                                    totalWorkingMillis += duration;

                                    // Reset after pairing
                                    tempCheckIn = null;
                                    tempCheckOut = null;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                    // === Convert total milliseconds to HH:mm:ss ===
                    long totalSeconds = totalWorkingMillis / 1000;
                    // The formatted total is kept in totalDuration as well, even though no header
                    // is built here.
                    long hours = totalSeconds / 3600;
                    long minutes = (totalSeconds % 3600) / 60;
                    long seconds = totalSeconds % 60;

                    // Format to HH:mm:ss
                    totalDuration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    System.out.println("Total Working Duration: " + totalDuration);
                } else {
                    noRecords.setVisible(true);
                }

                /// TO get the Break data
                if (resultJson.has("BreakData")) {
                    breakDataArray = resultJson.getJSONArray("BreakData");
                    System.out.println("Break Data Entries:");
                    for (int i = 0; i < breakDataArray.length(); i++) {
                        JSONObject breakEntry = breakDataArray.getJSONObject(i);

                        breakStart = breakEntry.optString("starttime");
                        breakStop = breakEntry.optString("stoptime");
                        // A start or stop without "T" throws here, and the catch at the end skips
                        // the rest of the break sum.
                        breakStartTimeGet = breakStart.split("T")[1];
                        breakStopTimeGet = breakStop.split("T")[1];

                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

                        Date startDate = sdf1.parse(breakStartTimeGet);
                        Date stopDate = sdf1.parse(breakStopTimeGet);

                        this.totalDurationOfBreak = breakDuration(startDate, stopDate);
                        System.out.println("Break " + (i + 1));
                        System.out.println("  Start Time: " + breakStartTimeGet);
                        System.out.println("  Stop Time: " + breakStopTimeGet);
                        if (!breakStart.isEmpty() && !breakStop.isEmpty()) {
                            try {
                                Date start = sdf.parse(breakStart);
                                Date stop = sdf.parse(breakStop);

                                long duration = stop.getTime() - start.getTime();
                                // totalBreakMillis from this loop is what showPieChart receives.
                                totalBreakMillis += duration;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Print total break duration in HH:mm:ss
                    long breakSeconds = totalBreakMillis / 1000;
                    long breakHours = breakSeconds / 3600;
                    long breakMinutes = (breakSeconds % 3600) / 60;
                    long breakSecs = breakSeconds % 60;

                    String totalBreakTime = String.format("%02d:%02d:%02d", breakHours, breakMinutes, breakSecs);
                    System.out.println("Total Break Duration: " + totalBreakTime);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a pie of work against break hours into anchorPaneForGraph. It only adds a chart, so
     * callers clear the pane first. When both values are zero, each gets 1 and the chart shows two
     * equal halves instead of an empty pie. Hovering a slice enlarges it by 10 percent and
     * installs a tooltip with its share.
     */
    private void showPieChart(long workMillis, long breakMillis) {
        ObservableList<PieChart.Data> pieChartData = FXCollections.observableArrayList();

        // Dividing by 3600000.0 gives fractional hours: 27000000 ms becomes 7.5.
        double workHours = workMillis / 3600000.0;
        double breakHours = breakMillis / 3600000.0;

        // Exact comparison is enough here, since zero milliseconds divide to exactly 0.0.
        if (workHours == 0 && breakHours == 0) {
            workHours = 1; // Default sizes to avoid NaN if no data
            breakHours = 1;
        }

        pieChartData.add(new PieChart.Data("Work", workHours));
        pieChartData.add(new PieChart.Data("Break", breakHours));

        PieChart pieChart = new PieChart(pieChartData);
        pieChart.setLegendVisible(true);
        pieChart.setLabelsVisible(true);
        pieChart.setPrefHeight(500);
        pieChart.setPrefWidth(400);
        pieChart.setTitle(UtilityClass.getLocalizationFilter("TrackedEntries"));
        pieChart.setClockwise(true);

        // Calculate total for percentage
        double total = pieChart.getData().stream().mapToDouble(data -> data.getPieValue()).sum();

        pieChart.setStyle("-fx-pie-chart-tooltip-text-fill: black; -fx-font-size: 12px;");
        // Add hover and tooltip
        for (PieChart.Data data : pieChart.getData()) {
            Node slice = data.getNode();
            slice.setOnMouseEntered(event -> {
                slice.setScaleX(1.1);
                slice.setScaleY(1.1);
                // Example: 7.5 work hours and 0.5 break hours make a total of 8, so hovering Work
                // shows "93.75%".
                double percentage = (data.getPieValue() / total) * 100;
                Tooltip tooltip = new Tooltip(String.format("%.2f%%", percentage));

                Tooltip.install(data.getNode(), tooltip);

            });
            slice.setOnMouseExited(event -> {
                slice.setScaleX(1.0);
                slice.setScaleY(1.0);
            });
        }

        anchorPaneForGraph.getChildren().add(pieChart);

    }

    /**
     * Refreshes the listing and the chart. The whole body runs through runLater, so it can be
     * called from a background thread, as the stop-break task does. The accordion is cleared
     * first; succeeded, also on the FX thread, resets state, refetches the listing, clears the
     * chart pane, fetches again for the chart, draws it and hides the loader.
     */
    @FXML
    void RepaintTrackEntryListing() {
        Platform.runLater(() -> {

            trackEntryBlock.getPanes().clear();
            Task<Void> panelTask = new Task<Void>() {
                @Override
                protected Void call() throws Exception {
                    return null;
                }

                @Override
                protected void succeeded() {
                    try {
                        // The totals and arrays are reset so that a failed fetch does not leave
                        // the previous day's data in place.
                        totalWorkingMillis = 0;
                        totalDuration = "0";
                        resultJson = null;
                        checkInOutArray = null;

                        getTheDataCheckInCheckOut();

                        // Must come before showPieChart, which only adds a chart to the pane.
                        anchorPaneForGraph.getChildren().clear();
                        getTheDataCheckInCheckOutForPieChart();
                        // Draws even when both totals are zero, in which case showPieChart falls
                        // back to equal halves.
                        showPieChart(totalWorkingMillis, totalBreakMillis);
                        Loader.setVisible(false);

                    } catch (Exception e) {

                    }
                }
            };
            Thread thread = new Thread(panelTask);
            thread.start();
        });

    }

    /**
     * Opens the manual-entry tab. It hides every other pane and loads AddManualEntry.fxml afresh
     * on each click; setAll replaces any form left from an earlier click. If loading fails, the
     * exception is printed and the other panes stay hidden.
     */
    public void clickonmanualtimeentry() {
        try {

            BreakScreenAnchorPane.setVisible(false);
            AnchorStartEntry.setVisible(false);
            anchorPaneForGraph.setVisible(false);
            taskListingAnchorPane.setVisible(false);
            lineBlack.setVisible(false);
            AttendenceSheetAnchorPane.setVisible(false);
            Node node = FXMLLoader.load(getClass().getResource("/CheckInCheckOut/AddManualEntry.fxml"));
            ManualEntryAnchorPane.getChildren().setAll(node);
            ManualEntryAnchorPane.setVisible(true);

            System.out.println("Click on Manual Time Entry :::: ");

            ManualTimeEntry.setStyle("-fx-background-color: white; -fx-text-fill: black");
            Attendence.setStyle("-fx-background-color: black; -fx-text-fill: white");
            TodayActivity.setStyle("-fx-background-color: black; -fx-text-fill: white");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the check-in settings into isCheckInEnabled and enableForDesktop from the first
     * element of the "settings" array. This response uses the lower-case key "result". A missing
     * key or a failed request is printed and the flags keep their values, which start as false.
     */
    public void checkCheckInEnbaleOrNot() {
        try {
            String url = "https://api.example/api/hr/Form/GetCheckInOutSettings";

            JSONObject outerJson = UtilityClass.getJsonObjectWithToken(url);
            System.out.println("checkCheckInEnbaleOrNot :" + outerJson);

            if (outerJson != null && outerJson.has("result")) {
                // === Extract nested "result" string and parse again ===
                String resultStr = outerJson.getString("result");
                // This local shadows the resultJson field, so the listing's parsed data is left as
                // it was.
                JSONObject resultJson = new JSONObject(resultStr);

                // Access "settings" array
                JSONArray settingsArray = resultJson.getJSONArray("settings");

                if (settingsArray.length() > 0) {
                    JSONObject settings = settingsArray.getJSONObject(0);
                    isCheckInEnabled = settings.getBoolean("is_checkin_enable");
                    enableForDesktop = settings.getBoolean("enable_for_desktop");

                    System.out.println("is_checkin_enable = " + isCheckInEnabled);
                    System.out.println("enable_for_desktop = " + enableForDesktop);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clocks in. The request is refused, with a popup, only when both settings flags are false.
     * Otherwise the buttons swap first, the break icon is set from the web setting, and a JSON
     * payload is posted as a quoted string. The response's "result" becomes checkInID; a 200 or
     * 201 starts the clock through SchedularStart, and any other code or any exception puts the
     * buttons back and hides the break icon.
     */
    public void clickonclockinbutton() {
        try {
            if (!isCheckInEnabled && !enableForDesktop) {
                String msg = UtilityClass.getLocalizationFilter("CheckInIsNotEnbaleforDesktop");
                CallTheCustomPopUp(msg);
                return;
            } else {
                System.out.println("Click on ClockIn Button :::::");
                // The buttons are swapped before the request is sent, and swapped back when the
                // request fails.
                clockinbutton.setVisible(false);
                clockoutbutton.setVisible(true);
                // Sets breaklogo visibility from the web break setting before the request is made.
                CheckBreakEnableOrNot();
                String Type = "checkin";
                String Mode = "Auto";
                // Wall time at the fixed +05:30 offset, with no zone written into the text.
                String ATTENDDATE = getDateAndTime();
                String Latitude = "";
                String Longitude = "";
                String TrackAgent = "Linux";
                // getIpAddress returns null when the host name cannot be resolved, and %s then
                // writes the text "null".
                String IpAddress = getIpAddress();

                // Construct the raw JSON string
                String innerJson = String.format(
                        "{\"Type\":\"%s\",\"Mode\":\"%s\",\"ATTENDDATE\":\"%s\",\"Latitude\":\"%s\",\"Longitude\":\"%s\",\"TrackAgent\":\"%s\",\"IpAddress\":\"%s\"}",
                        Type, Mode, ATTENDDATE, Latitude, Longitude, TrackAgent, IpAddress
                );

                // Escape double quotes and wrap the whole payload in quotes
                String escapedPayload = "\"" + innerJson.replace("\"", "\\\"") + "\"";

                // Send POST request
                URI uri = new URI("https://api.example/api/hr/Form/CheckInOut");
                URL url = uri.toURL();
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                // Without a user id from the live login, the token stored offline is used.
                if (login.getLogin().getUserId() == null) {
                    conn.setRequestProperty("Authorization", "Bearer " + DatabaseOffline.Tokenoffline);
                } else {
                    conn.setRequestProperty("Authorization", "Bearer " + login.getLogin().getToken());
                }
                conn.setDoOutput(true);

                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = escapedPayload.getBytes("UTF-8");
                    os.write(input, 0, input.length);
                }

                // Read the response
                int responseCode = conn.getResponseCode();
                System.out.println("POST Response Code :: " + responseCode);

                // Codes from 200 to 399 are read from the input stream and anything else from the
                // error stream, so the body of a failure can be read as well.
                InputStream is = (responseCode >= 200 && responseCode < 400)
                        ? conn.getInputStream()
                        : conn.getErrorStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // Print the response
                System.out.println("Response from server: " + response.toString());

                // getting the check in id;
                String jsonString = response.toString();
                // The body is parsed before the status code is checked; an error body without
                // "result" throws, and the catch restores the buttons.
                JSONObject jSONObject = new JSONObject(jsonString);
                this.checkInID = jSONObject.getString("result");

                if (responseCode == 200 || responseCode == 201) {
                    System.out.println("Check-in successful.");
                    stopTimerLabel.setVisible(false);
                    timerLabel.setVisible(true);
                    timer_state = "START";
                    // timercount is not reset here, so a new clock-in counts on from its current
                    // value, which clock-out sets to zero.
                    SchedularStart();
                } else {
                    System.out.println("Check-in failed.");
                    clockinbutton.setVisible(true);
                    clockoutbutton.setVisible(false);
                    breaklogo.setVisible(false);
                }

                conn.disconnect();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            clockinbutton.setVisible(true);
            clockoutbutton.setVisible(false);
            breaklogo.setVisible(false);
        }
    }

    /**
     * Clocks out, the mirror of clock-in. The buttons switch back first and the break icon hides.
     * On 200 or 201 the clock state becomes "STOP", the Timer and its task are cancelled, the
     * count and label go back to zero and the listing is refreshed. Another code or an exception
     * shows clock-out again and rechecks the break icon. The response's "result" is stored in
     * checkInID here too.
     */
    public void clickonclockoutbutton() {
        try {
            if (!isCheckInEnabled && !enableForDesktop) {
                String msg = UtilityClass.getLocalizationFilter("CheckInIsNotEnbaleforDesktop");
                CallTheCustomPopUp(msg);
                return;
            } else {
                System.out.println("Click on ClockOut Button ::::: ");
                clockinbutton.setVisible(true);
                clockoutbutton.setVisible(false);
                breaklogo.setVisible(false);
                String Type = "checkout";
                String Mode = "Auto";
                // The same fixed-offset timestamp as clock-in, so both ends of a pair are stamped
                // in the same way.
                String ATTENDDATE = getDateAndTime();
                String Latitude = "";
                String Longitude = "";
                String TrackAgent = "Linux";
                String IpAddress = getIpAddress();

                // Construct the raw JSON string
                String innerJson = String.format(
                        "{\"Type\":\"%s\",\"Mode\":\"%s\",\"ATTENDDATE\":\"%s\",\"Latitude\":\"%s\",\"Longitude\":\"%s\",\"TrackAgent\":\"%s\",\"IpAddress\":\"%s\"}",
                        Type, Mode, ATTENDDATE, Latitude, Longitude, TrackAgent, IpAddress
                );

                // Escape double quotes and wrap the whole payload in quotes
                String escapedPayload = "\"" + innerJson.replace("\"", "\\\"") + "\"";

                // Send POST request
                URI uri = new URI("https://api.example/api/hr/Form/CheckInOut");
                URL url = uri.toURL();
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                if (login.getLogin().getUserId() == null) {
                    conn.setRequestProperty("Authorization", "Bearer " + DatabaseOffline.Tokenoffline);
                } else {
                    conn.setRequestProperty("Authorization", "Bearer " + login.getLogin().getToken());
                }
                conn.setDoOutput(true);

                try (OutputStream os = conn.getOutputStream()) {
                    byte[] input = escapedPayload.getBytes("UTF-8");
                    os.write(input, 0, input.length);
                }

                // Read the response
                int responseCode = conn.getResponseCode();
                System.out.println("POST Response Code :: " + responseCode);

                InputStream is = (responseCode >= 200 && responseCode < 400)
                        ? conn.getInputStream()
                        : conn.getErrorStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // Print the response
                System.out.println("Response from server: " + response.toString());

                // getting the check in id;
                String jsonString = response.toString();
                JSONObject jSONObject = new JSONObject(jsonString);
                this.checkInID = jSONObject.getString("result");

                if (responseCode == 200 || responseCode == 201) {
                    System.out.println("Check-Out successful.");
                    this.timer_state = "STOP";
                    stopTimerLabel.setVisible(true);
                    timerLabel.setVisible(false);
                    // Cancelling both the task and the Timer ends its thread. The zeroed count
                    // means the next clock-in starts from "00:00:00".
                    timerTask.cancel();
                    tm.cancel();
                    this.timercount = 0;
                    count = "0";
                    timerLabel.setText("00:00:00");
                    // Refreshes the listing so that the pair just closed is shown.
                    RepaintTrackEntryListing();
                } else {
                    System.out.println("Check-in failed.");
                    clockinbutton.setVisible(false);
                    clockoutbutton.setVisible(true);
                    CheckBreakEnableOrNot();
                }
                conn.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the screen goes back to the clocked-in state, since the clock-out was not
            // confirmed.
            clockinbutton.setVisible(false);
            clockoutbutton.setVisible(true);
            CheckBreakEnableOrNot();
        }
    }

    /**
     * Returns the address of the local host name, which may be a loopback address when the name
     * resolves that way, or null when it cannot be resolved.
     */
    public String getIpAddress() {
        try {
            InetAddress inetAddress = InetAddress.getLocalHost();
            return inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Current time at the fixed +05:30 offset, formatted without the offset: a clock at 14:30:00
     * UTC gives text ending in "T20:00:00". RunningEntryOfCheckInAndBreak compares this text with
     * the server's check-in time. Returns null only if formatting throws.
     */
    public String getDateAndTime() {
        try {
            ZoneOffset offset = ZoneOffset.of("+05:30");
            OffsetDateTime dateTime = OffsetDateTime.now(offset);

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            return dateTime.format(formatter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Switches to the break screen and loads the list of breaks. getBreakDetails repeats the same
     * visibility steps, so the order between the two does not matter.
     */
    public void clickonbreakicon() {
        try {
            System.out.println("Click On Break Icon :::::: ");
            breaklogo.setVisible(false);
            AnchorStartEntry.setVisible(false);
            BreakScreenAnchorPane.setVisible(true);
            getBreakDetails();
        } catch (Exception e) {

        }

    }

    /**
     * Leaves the break screen and shows the clock-in pane and break icon again. Any exception is
     * swallowed.
     */
    public void clickonbacktocheckinscreen() {
        try {

            System.out.println("Click on Back To CheckIn Screen button  :::::::");
            BreakScreenAnchorPane.setVisible(false);
            AnchorStartEntry.setVisible(true);
            breaklogo.setVisible(true);
        } catch (Exception e) {

        }

    }

    /**
     * Starts the one-second Timer for the check-in clock, firing first at once. Each tick, on the
     * Timer's own thread, adds to elapsedseconds and, in the running states, to timercount before
     * calling TimerStart. timer_state is read on every tick, so setting it to "STOP" freezes the
     * display without cancelling the Timer.
     */
    @FXML
    public void SchedularStart() {
        System.err.println("into the schedular start method : ");
        // Each call creates a new Timer and overwrites tm and timerTask, so clock-out and
        // taskStatus(MSG_STOP_TIMER) cancel only the latest one.
        tm = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                elapsedseconds += 1;
                if ("START".equals(timer_state) || "RESUME".equals(timer_state) || "IS_RUNNING".equals(timer_state)) {
                    timercount += 1;
                    TimerStart();
                }
            }
        };

        // At a fixed rate, ticks that ran late are caught up in quick succession, so timercount
        // keeps pace with real seconds.
        tm.scheduleAtFixedRate(timerTask, new Date(), 1000);
        isRegistered = true;
    }

    /**
     * Shows timercount as HH:mm:ss. It is called on the Timer thread, so the label change goes
     * through runLater, and nothing changes while timercount is zero.
     */
    @FXML
    public void TimerStart() {

        if (timercount > 0) {
            if (timercount == 0 || timercount < 0) {
                System.out.println("Start.....");
            }
            // Example: a timercount of 3725 becomes 3725000 ms and the text "01:02:05".
            count = getPauseTime(timercount * 1000);
            String[] timing = count.split(":");
            String hh = timing[0];
            String mm = timing[1];
            String ss = timing[2];

            Platform.runLater(() -> {
                System.err.println("HH " + hh + " mm " + mm + " ss " + ss);
                timerLabel.setText(hh + ":" + mm + ":" + ss);
                // The digital font is set again on every tick along with the text.
                timerLabel.setFont(customFont);
            });

        }

    }

    /**
     * Fills the break list. It resets the combo box to the "Select Break" placeholder and clears
     * the entity list. When network() returns true, it recreates the offline break table, fetches
     * GetAllShiftBreakListing with the bearer token and stores the array text offline; otherwise
     * it reads the stored array. Every element becomes an entity and a combo item. getString
     * throws on any missing key, the catch prints it, and the items added up to then stay.
     */
    public void getBreakDetails() throws JSONException, JSONException, IOException {
        try {

            AnchorStartEntry.setVisible(false);
            BreakScreenAnchorPane.setVisible(true);
            breakTimerText.setFont(customFontForBreak);
            breaklogo.setVisible(false);
            breakComboBox.getItems().clear();
            listofAllShiftBreakListingEntity.clear();
            breakComboBox.setValue("Select Break");
            backToclockin.setDisable(false);
            String responseString = null;
            JSONArray jSONArray = null;

            if (UtilityClass.network()) {
                // The table is emptied before the request, so a failed download leaves it empty
                // rather than keeping the old list.
                databaseOffline.deleteOfflineBreakDetailsInOffline();

                databaseOffline.createTableForBreakDetailsDataInOffline();
                String urlString = UtilityClass.UrlForBreak + "GetAllShiftBreakListing";
                URI uri=new URI(urlString);
                    URL url=uri.toURL();
                // Create HttpURLConnection
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // Set the request method to GET
                con.setRequestMethod("GET");

                // Add request header
                con.setRequestProperty("User-Agent", "Mozilla/5.0");
                if (login.getLogin().getUserId() == null) {
                    con.setRequestProperty("Authorization", "Bearer " + DatabaseOffline.Tokenoffline);
                } else {
                    con.setRequestProperty("Authorization", "Bearer " + login.getLogin().getToken());
                }

                // Get the response code
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : " + responseCode);

                // Read the response
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // Convert response to String
                responseString = response.toString();
                System.out.println(responseString);
                JSONObject jsonResponse = new JSONObject(responseString);
                jSONArray = jsonResponse.getJSONArray("result");
                String JSONArrayforBreakDetailsOffline = jSONArray.toString();
                databaseOffline.insertForBreakDetailsInOffline(JSONArrayforBreakDetailsOffline);

            } else {
                databaseOffline.selectAllForBreakDetailsInOffline();
                // The stored array may be null when nothing was saved; the loop then throws and
                // the catch prints it.
                jSONArray = DatabaseOffline.JSONArrayforBreakDetailsData;
            }

            for (int i = 0; i < jSONArray.length(); i++) {

                JSONObject jsono = jSONArray.getJSONObject(i);

                allShiftBreakListingEntity = new GetAllShiftBreakListingEntity();

                allShiftBreakListingEntity.setBreakDetail(jsono.getString("breakDetail"));
                allShiftBreakListingEntity.setBreakDuration(jsono.getString("breakDuration"));
                allShiftBreakListingEntity.setBreakId(jsono.getString("breakId"));
                allShiftBreakListingEntity.setCompanyId(jsono.getString("companyId"));
                allShiftBreakListingEntity.setCreatedBy(jsono.getString("createdBy"));
                allShiftBreakListingEntity.setEndTime(jsono.getString("endTime"));
                allShiftBreakListingEntity.setIsBillable(jsono.getString("isBillable"));
                allShiftBreakListingEntity.setIsPaid(jsono.getString("isPaid"));
                allShiftBreakListingEntity.setModifiedBy(jsono.getString("modifiedBy"));
                allShiftBreakListingEntity.setNumberoftimes(jsono.getString("numberoftimes"));
                allShiftBreakListingEntity.setShiftEndTime(jsono.getString("shiftEndTime"));
                allShiftBreakListingEntity.setShiftHours(jsono.getString("shiftHours"));
                allShiftBreakListingEntity.setShiftId(jsono.getString("shiftId"));
                allShiftBreakListingEntity.setShiftName(jsono.getString("shiftName"));
                allShiftBreakListingEntity.setShiftStartTime(jsono.getString("shiftStartTime"));
                allShiftBreakListingEntity.setStartTime(jsono.getString("startTime"));
                allShiftBreakListingEntity.setStatus_id(jsono.getString("status_id"));
                allShiftBreakListingEntity.setTotalRecord(jsono.getString("totalRecord"));

                listofAllShiftBreakListingEntity.add(allShiftBreakListingEntity);

                // A paid break is shown as, for example, "Lunch (01:00) $ ", and an unpaid one
                // without the " $ ".
                if (allShiftBreakListingEntity.getIsPaid().contains("true")) {
                    breakComboBox.getItems().addAll(allShiftBreakListingEntity.getBreakDetail() + " (" + allShiftBreakListingEntity.getBreakDuration() + ") $ ");
                } else {
                    breakComboBox.getItems().addAll(allShiftBreakListingEntity.getBreakDetail() + " (" + allShiftBreakListingEntity.getBreakDuration() + ")");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a break. Without a real selection it shows a popup. Otherwise it looks up the chosen
     * break, turns its duration into seconds and asks the server whether the break may run. If so,
     * it swaps the buttons, starts the countdown, adds the border animation when the duration is
     * not zero, sends the start request and greys out every combo item until the stop handler
     * restores them. Exceptions are swallowed.
     */
    public void clickonstartbreakbutton() {
        try {
            System.out.println("Click on Start Break Button button  :::::::");

            if (breakComboBox.getSelectionModel().isEmpty()) {
                String msg = UtilityClass.getLocalizationFilter("BreakSelect");
                CallTheCustomPopUp(msg);
                return;
            } else if (breakComboBox.getValue().equals("Select Break")) {
                String msg = UtilityClass.getLocalizationFilter("BreakSelect");
                CallTheCustomPopUp(msg);
                return;
            } else {
                // The order matters: the lookup sets breakValue and breakId, which the seconds
                // calculation and the server check read next.
                getDurationOfSelectedBreak();
                ChecktheBreakHoursValue();

                // to check the break api to check the break is running or not
                if (checkBreakIstoBeRunorNot()) {
                    StartBreakButton.setVisible(false);
                    endBreakButton.setVisible(true);
                    SchedularStartForBreak();
                    // With a zero duration no border is drawn; the countdown still starts and goes
                    // straight into overrun.
                    if (BreakSeconds != 0) {
                        canvasAnimation();
                    }

                    // The button swap and the countdown have already happened when this request
                    // runs.
                    SendDataOfStartBreak(breakName, breakId, paidBreakOrNot);
                    breakComboBox.setCellFactory(lv -> new ListCell<String>() {
                        @Override
                        protected void updateItem(String item, boolean empty) {
                            super.updateItem(item, empty);
                            if (empty || item == null) {
                                setText(null);
                                setDisable(false);
                            } else {
                                setText(item);
                                setDisable(true);
                                // Disabled cells cannot be chosen, so no second break can be
                                // picked while one runs.
                                setStyle("-fx-opacity: 0.5;"); // optional: visually dim it
                            }
                        }
                    });
                }

            }

        } catch (Exception e1) {

        }
    }

    /**
     * Sends the start of a break as a time entry of type "Break". Company id comes from the
     * offline store when there is no user id, and every time field is converted from
     * login.getCurrentServerTime(). The start-break table is emptied first. When network() returns
     * true, an "overlap" status shows a popup and stops there; otherwise the returned trackId is
     * kept and stored with the request. When it returns false, "-1" is stored as the track id.
     * Exceptions are printed.
     */
    public void SendDataOfStartBreak(String breakName, String breakId, String paidBreakOrNot) {
        try {

            String projectId = "0";
            String projecttaskid = "0";
            String trackdesc = breakName;
            String billable = paidBreakOrNot;
            String BreakId = breakId;
            String CompanyId;
            if (login.getLogin().getUserId() == null) {
                CompanyId = DatabaseOffline.CompanyIdOffline;
            } else {
                CompanyId = login.getLogin().getCompanyId();
            }
            String trackAgent = "Linux";
            String timerStatus = "start";
            String timeformat = "12";
            String BreakName = breakName;
            String trackId = null;
            String linkedTrackId = null;
            String type = "Break";
            String TagIds = "0";
            String Shift_ID = null;
            String format = "false";
            String TotalHours = "0";
            String date = null;
            String Break_Shift = "";
            String isForcedUpdate = "0";
             // Links the break to the check-in id from the last clock action; it is null if
             // neither clock handler has run in this process.
             String TrackAttendanceId = checkInID;
            String startTime = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            String stopTime = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            String BreakStartTime = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            String BreakStopTime = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            String SelectedDate = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            String BreakDate = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            String currentDate = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
            // Kept so that the stop request can send the same start time.
            breakStartTime = startTime;

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("projectId", projectId);
            jSONObject.put("trackDescription", trackdesc);
            jSONObject.put("taskId", projecttaskid);
            jSONObject.put("isBillable", billable);
            jSONObject.put("format", format);
            // With org.json, putting null removes the key, so date, trackId, linkedTrackId and
            // Shift_ID are left out of the payload.
            jSONObject.put("date", date);
            jSONObject.put("trackId", trackId);
            jSONObject.put("startTime", startTime);
            jSONObject.put("stopTime", stopTime);
            jSONObject.put("companyId", CompanyId);
            jSONObject.put("currentDate", currentDate);
            jSONObject.put("trackAgent", trackAgent);
            jSONObject.put("timerStatus", timerStatus);
            jSONObject.put("linkedTrackId", linkedTrackId);
            jSONObject.put("TotalHours", TotalHours);
            jSONObject.put("timeformat", timeformat);
            jSONObject.put("TagIds", TagIds);
            jSONObject.put("isForcedUpdate", isForcedUpdate);
            jSONObject.put("type", type);
            jSONObject.put("BreakDate", BreakDate);
            jSONObject.put("BreakName", BreakName);
            jSONObject.put("BreakId", BreakId);
            jSONObject.put("BreakStartTime", BreakStartTime);
            jSONObject.put("BreakStopTime", BreakStopTime);
            jSONObject.put("Shift_ID", Shift_ID);
            jSONObject.put("SelectedDate", SelectedDate);
            jSONObject.put("Break_Shift", Break_Shift);
            jSONObject.put("TrackAttendanceId", TrackAttendanceId);

            // Emptying the table first keeps at most one start record for SendDataOfStopBreak to
            // read back.
            databaseOffline.deleteStartBreakTable();
            databaseOffline.createTableForStartBreak();
            if (UtilityClass.network()) {

                        URI uri=new URI(UtilityClass.UrlForBreak+"SaveTimeEntry");
                        URL url=uri.toURL();

                String result = UtilityClass.postRFID(jSONObject, url);
                JSONObject js = new JSONObject(result);
                breakStatus = js.getString("status");

                // Checked before trackId is read; the return also skips storing the start record.
                if (breakStatus.equals("overlap")) {
                    CallTheCustomPopUp("break is being overlap");
                    return;
                } else {
                    breakTrackId = js.getString("trackId");
                }

                System.err.println("Break started or not : " + result);

                // Only status "0" marks the break as running and locks the back button.
                if (breakStatus.equals("0")) { // break is started
                    setIsRunningBreak(true);
                    backToclockin.setDisable(true);
                    timerLabel.setVisible(false);
                }

                databaseOffline.insertForStartBreak(projectId, trackdesc, projecttaskid, billable, format,
                        date, breakTrackId, startTime, stopTime, CompanyId, currentDate, trackAgent,
                        timerStatus, linkedTrackId, TotalHours, timeformat, TagIds, isForcedUpdate, type, BreakDate,
                        BreakName, BreakId, BreakStartTime, BreakStopTime, Shift_ID, SelectedDate, Break_Shift);

            } else {
                // "-1" stands in for the server track id until the entry is synced. The back
                // button is locked as well, but isRunningBreak is not set in this branch.
                trackId = "-1";
                backToclockin.setDisable(true);
                databaseOffline.insertForStartBreak(projectId, trackdesc, projecttaskid, billable, format,
                        date, trackId, startTime, stopTime, CompanyId, currentDate, trackAgent,
                        timerStatus, linkedTrackId, TotalHours, timeformat, TagIds, isForcedUpdate, type, BreakDate,
                        BreakName, BreakId, BreakStartTime, BreakStopTime, Shift_ID, SelectedDate, Break_Shift);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean getIsRunningBreak() {
        return isRunningBreak;
    }

    public void setIsRunningBreak(boolean isRunningBreak) {
        this.isRunningBreak = isRunningBreak;
    }

    /**
     * Ends a break. On the FX thread it starts a Task whose call requests a listing refresh, and
     * whose succeeded (FX thread) restores the buttons, cancels the countdown Timer, resets the
     * text and style, removes the canvas, sends the stop, clears breakTimeOver, resets the combo,
     * stops the border animation and unlocks the back button. It also installs a cell factory that
     * enables every item again. The refresh is requested before the stop request is sent.
     */
    public void clickonstopbreakbutton() {
        try {
            System.out.println("Click on Stop Break Button button  :::::::");

            Platform.runLater(() -> {
                Task<Void> endBreakTask = new Task<Void>() {
                    @Override
                    protected Void call() throws Exception {
                        RepaintTrackEntryListing();
                        return null;
                    }

                    @Override
                    protected void succeeded() {
                        try {
                            StartBreakButton.setVisible(true);
                            endBreakButton.setVisible(false);
                            // Cancelling the Timer ends its thread; cancelling the task as well
                            // stops any run already queued.
                            timerForBreak.cancel();
                            timerTaskForBreak.cancel();
                            breakTimerText.setFont(customFontForBreak);
                            breakTimerText.setText("00:00:00");
                            BreakScreenAnchorPane.getChildren().remove(canvas);
                            breakTimerText.setStyle("-fx-background-color:white;" + "-fx-border-color: white;");
                            // The stop runs after the countdown is cancelled and the canvas
                            // removed, so the screen looks reset even while the request is
                            // pending.
                            SendDataOfStopBreak();
                            breakTimeOver = false;
                            breakComboBox.setValue("Select Break");
                            timelineForBreak.stop();
                            backToclockin.setDisable(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                };
                Thread thread = new Thread(endBreakTask);
                thread.start();
                breakComboBox.setCellFactory(lv -> new ListCell<String>() {
                    @Override
                    protected void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (empty || item == null) {
                            setText(null);
                            setDisable(false);
                        } else {
                            setText(item);
                            // Items become enabled again, undoing the greyed-out cells set when
                            // the break started.
                            setDisable(false);
                        }
                    }
                });

            });
        } catch (Exception e1) {

        }

    }

    /**
     * Sends the end of a break, run later on the FX thread. A logged-in user online takes the
     * break fields from this instance. Offline, or online without a user id, they are read back
     * from the stored start record. The start time fills the startTime, currentDate, BreakDate and
     * SelectedDate keys. Online, a "Breakstop" reply resets the break state and returns to
     * clock-in. Offline, the stop record and a finished entry with worked-out times are stored
     * locally. Exceptions are printed.
     */
    public void SendDataOfStopBreak() throws URISyntaxException, MalformedURLException {
        Platform.runLater(() -> {

            try {

                String projectId = "0";
                String projecttaskid = "0";
                String billable = paidBreakOrNot;
                String trackAgent = "Linux";
                String timerStatus = "stop";
                String timeformat = "12";
                String trackId = breakTrackId;
                String linkedTrackId = null;
                String type = "Break";
                String TagIds = "0";
                String Shift_ID = null;
                String format = "false";
                String TotalHours = "0";
                String date = null;
                String Break_Shift = "";
                String isForcedUpdate = "0";
                String stopTime = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
                String BreakStopTime = TimerController.convertTo24HourFormat(login.getCurrentServerTime());
                // The same check-in id the start request sent.
                String TrackAttendanceId = checkInID;
                String CompanyId;
                String trackdesc;
                String BreakId;
                String BreakName;
                String startTime;
                String BreakStartTime;
                String SelectedDate;
                String BreakDate;
                String currentDate;
                if (UtilityClass.network()) {
                    if (login.getLogin().getUserId() == null) {
                        // Without a user id, the stored start record supplies every field, the
                        // offline track id included.
                        databaseOffline.selectAllForStartBreak();
                        CompanyId = DatabaseOffline.CompanyIdOffline;
                        trackdesc = DatabaseOffline.breakNameOffline;
                        BreakId = DatabaseOffline.breakIdOffline;
                        BreakName = DatabaseOffline.breakNameOffline;
                        startTime = DatabaseOffline.breakStartTimeOffline;
                        BreakStartTime = DatabaseOffline.breakStartTimeOffline;
                        SelectedDate = DatabaseOffline.breakStartTimeOffline;
                        BreakDate = DatabaseOffline.breakStartTimeOffline;
                        currentDate = DatabaseOffline.breakStartTimeOffline;
                        trackId = DatabaseOffline.OfflineBreakTrackId;
                    } else {
                        CompanyId = login.getLogin().getCompanyId();
                        trackdesc = breakName;
                        BreakId = breakId;
                        BreakName = breakName;
                        startTime = breakStartTime;
                        BreakStartTime = breakStartTime;
                        SelectedDate = breakStartTime;
                        BreakDate = breakStartTime;
                        currentDate = breakStartTime;
                    }
                } else {
                    databaseOffline.selectAllForStartBreak();
                    CompanyId = DatabaseOffline.CompanyIdOffline;
                    trackdesc = DatabaseOffline.breakNameOffline;
                    BreakId = DatabaseOffline.breakIdOffline;
                    BreakName = DatabaseOffline.breakNameOffline;
                    startTime = DatabaseOffline.breakStartTimeOffline;
                    BreakStartTime = DatabaseOffline.breakStartTimeOffline;
                    SelectedDate = DatabaseOffline.breakStartTimeOffline;
                    BreakDate = DatabaseOffline.breakStartTimeOffline;
                    currentDate = DatabaseOffline.breakStartTimeOffline;
                    trackId = DatabaseOffline.OfflineBreakTrackId;
                }

                JSONObject json = new JSONObject();
                json.put("projectId", projectId);
                json.put("trackDescription", trackdesc);
                json.put("taskId", projecttaskid);
                json.put("isBillable", billable);
                json.put("format", format);
                json.put("date", date);
                json.put("trackId", trackId);
                json.put("startTime", BreakStartTime);
                json.put("stopTime", stopTime);
                json.put("currentDate", BreakStartTime);
                json.put("trackAgent", trackAgent);
                json.put("timerStatus", timerStatus);
                json.put("linkedTrackId", linkedTrackId);
                json.put("TotalHours", TotalHours);
                json.put("timeformat", timeformat);
                json.put("TagIds", TagIds);
                json.put("isForcedUpdate", isForcedUpdate);
                json.put("type", type);
                json.put("BreakDate", BreakStartTime);
                json.put("BreakName", BreakName);
                json.put("BreakId", BreakId);
                json.put("BreakStartTime", BreakStartTime);
                json.put("BreakStopTime", BreakStopTime);
                json.put("Shift_ID", Shift_ID);
                json.put("SelectedDate", BreakStartTime);
                json.put("Break_Shift", Break_Shift);
                json.put("TrackAttendanceId", TrackAttendanceId);

                    // The table is emptied in both branches; only the offline branch writes a
                    // record back, the stop record.
                    databaseOffline.deleteStartBreakTable();
                    databaseOffline.createTableForStartBreak();
                if (UtilityClass.network()) {
                        URI uri=new URI(UtilityClass.UrlForBreak+"SaveTimeEntry");
                        URL url=uri.toURL();
                    JSONObject jsonResponse = new JSONObject(UtilityClass.postRFID(json, url));

                    // Any other userMsg leaves the break screen and its state as they are.
                    if (jsonResponse.getString("userMsg").equals("Breakstop")) {
                        String msg = UtilityClass.getLocalizationFilter("BreakStop");
                        CallTheCustomPopUp(msg);
                        setIsRunningBreak(false);
                        backToclockin.setDisable(false);
                        databaseOffline.deleteStartBreakTable();
                        BreakSeconds = 0;
                        timerLabel.setVisible(true);
                        clickonbacktocheckinscreen();
                    }
                } else {
                    String msg = UtilityClass.getLocalizationFilter("BreakStop");
                    CallTheCustomPopUp(msg);
                    backToclockin.setDisable(false);
                    databaseOffline.insertForStartBreak(projectId, trackdesc, projecttaskid, billable, format,
                            date, trackId, startTime, stopTime, CompanyId, currentDate, trackAgent,
                            timerStatus, linkedTrackId, TotalHours, timeformat, TagIds, isForcedUpdate, type, BreakDate,
                            BreakName, BreakId, BreakStartTime, BreakStopTime, Shift_ID, SelectedDate, Break_Shift);

                    BreakSeconds = 0;
                    // BreakStartTime and stopTime must be "yyyy-MM-dd HH:mm:ss" text; anything
                    // else throws a DateTimeParseException, which the catch prints after the stop
                    // record has been stored.
                    DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                    DateTimeFormatter startDateFormat = DateTimeFormatter.ofPattern("hh:mm:ss a");

                    LocalDateTime dateTime = LocalDateTime.parse(BreakStartTime, inputFormatter);
                    // Example: 13:00:00 becomes "01:00:00 PM".
                    String formattedStartTime = dateTime.toLocalTime().format(startDateFormat);

                    LocalDateTime dateTime1 = LocalDateTime.parse(stopTime, inputFormatter);
                    String formattedStopTime = dateTime1.toLocalTime().format(startDateFormat);

                    DateTimeFormatter inputFormatterNew = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                    // No zero-padding: 13:00:00 becomes "h:mm:ss a" text such as "1:00:00 PM"
                    // after the month/day/year part.
                    DateTimeFormatter outputFormatterNew = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a");
                    LocalDateTime dateTime2 = LocalDateTime.parse(BreakStartTime, inputFormatterNew);
                    String formattedDate = dateTime2.format(outputFormatterNew);

                    DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("hh:mm:ss a");
                    // Parse times
                    LocalTime startTime1 = LocalTime.parse(formattedStartTime, timeFormatter);
                    LocalTime endTime1 = LocalTime.parse(formattedStopTime, timeFormatter);
                    // Convert to seconds since midnight
                    int startSeconds = startTime1.toSecondOfDay();
                    int endSeconds = endTime1.toSecondOfDay();
                    // Difference
                    int totalSeconds = endSeconds - startSeconds;
                    // formatting seconds to hour mimute and second function calling
                    String totalHours = HHMMSS(totalSeconds);
                    String[] timeParts = totalHours.split(":");
                    String hours = timeParts[0];
                    String minutes = timeParts[1];
                    String seconds = timeParts[2];
                    String formattedTotalHours = hours + " h " + minutes + " m " + seconds + " s";
                    // Only the order of the arguments ties each value to its column. The filled
                    // ones carry the break id, the formatted start, stop, duration and date, the
                    // type, the description and the name, with "-1" where ids would go.
                    databaseOffline.insert_into_OfflineTable_BreakAndTrackEntryData(BreakId, "",
                            "ACT", "",
                            formattedStartTime, "",
                            "", "",
                            "", type, "", "", "-1", trackdesc, "", "", formattedTotalHours, "", "", "Linux", "",
                            "", "", "", "0", "", "", "",
                            "", "ACT",
                            "", "", "", "", formattedStopTime, "", "", "", "", "", "", "", "",
                            "", "", "", formattedDate, BreakName, "", "",
                            "-1", "-1", "", "", "");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    /**
     * Splits seconds into hours, minutes and seconds and pads each to two digits. Example: 3725
     * gives p1 = 5, p2 = 62, p3 = 62 % 60 = 2, then p2 = 1, so the result is "01:02:05". Hours
     * above 99 are shown in full.
     */
    public String HHMMSS(int totalSeconds) {
        long seconds = totalSeconds;
        long p1 = seconds % 60;
        long p2 = seconds / 60;
        long p3 = p2 % 60;
        p2 = p2 / 60;

        String stringSeconds;
        // Only values of one digit get a leading zero.
        if (String.valueOf(p1).length() == 1) {
            stringSeconds = "0" + String.valueOf(p1);
        } else {
            stringSeconds = String.valueOf(p1);
        }

        String stringMinutes;
        if (String.valueOf(p3).length() == 1) {
            stringMinutes = "0" + String.valueOf(p3);
        } else {
            stringMinutes = String.valueOf(p3);
        }

        String stringHours;
        if (String.valueOf(p2).length() == 1) {
            stringHours = "0" + String.valueOf(p2);
        } else {
            stringHours = String.valueOf(p2);
        }

        return stringHours + ":" + stringMinutes + ":" + stringSeconds;
    }

    /**
     * Looks up the chosen break by the text before " (". The regex escapes the parenthesis, so
     * "Lunch (01:00) $ " yields "Lunch". All entities are scanned and the last match wins, so two
     * breaks with the same name resolve to the later one. With no match, the values from the
     * previous selection remain.
     */
    public void getDurationOfSelectedBreak() {
        String input = (String) breakComboBox.getValue();
        String[] parts = input.split(" \\(");
        String SelectedBreak = parts[0];
        for (int i = 0; i < listofAllShiftBreakListingEntity.size(); i++) {
            if (listofAllShiftBreakListingEntity.get(i).getBreakDetail().equals(SelectedBreak)) {

                breakValue = listofAllShiftBreakListingEntity.get(i).getBreakDuration();
                breakId = listofAllShiftBreakListingEntity.get(i).getBreakId();
                breakName = listofAllShiftBreakListingEntity.get(i).getBreakDetail();
                paidBreakOrNot = listofAllShiftBreakListingEntity.get(i).getIsPaid();
            }
        }

    }

    /**
     * Turns breakValue into seconds; anything after the minutes is ignored. Example: "01:30" gives
     * 1 * 3600 + 30 * 60 = 5400. A null breakValue, when no break was ever matched, throws to the
     * caller.
     */
    public void ChecktheBreakHoursValue() {
        String[] parts = breakValue.split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        BreakSeconds = hours * 3600 + minutes * 60;

        breakTimerText.setVisible(true);
    }

    /**
     * Formats milliseconds as HH:mm:ss. Example: 3725000 ms gives seconds 3725000 % 3600000 =
     * 125000, then % 60000 = 5000, then / 1000 = 5; minutes 125000 / 60000 = 2; hours 1. The
     * result is "01:02:05". The parameter is a boxed Long, so null throws.
     */
    private String getPauseTime(Long millis) {
        long sec = (millis % (3600 * 1000) % (60 * 1000) / 1000);
        long min = (millis % (3600 * 1000) / (60 * 1000));
        long hr = (millis / (3600 * 1000));
        String stsc;
        if (String.valueOf(sec).length() == 1) {
            stsc = "0" + String.valueOf(sec);
        } else {
            stsc = String.valueOf(sec);
        }
        String stmn;
        if (String.valueOf(min).length() == 1) {
            stmn = "0" + String.valueOf(min);
        } else {
            stmn = String.valueOf(min);
        }
        String sthr;
        if (String.valueOf(hr).length() == 1) {
            sthr = "0" + String.valueOf(hr);
        } else {
            sthr = String.valueOf(hr);
        }

        return sthr + ":" + stmn + ":" + stsc;
    }

    /**
     * Runs the break display each second, from the moment of the call. On the Timer thread a tick
     * sets breakTimeOver when BreakSeconds is zero or less and formats the current value; on the
     * FX thread it then counts down, or counts up once over. The text shows the value before that
     * change. Example: at 1 the display reads "00:00:01" and the value drops to 0; the next tick
     * sets the flag, shows "-00:00:00" and raises it to 1; the tick after shows "-00:00:01".
     */
    public void SchedularStartForBreak() {
        timerForBreak = new Timer();
        timerTaskForBreak = new TimerTask() {

            @Override
            public void run() {

                if (BreakSeconds <= 0) {
                    // Once set, the flag stays set until the stop handler clears it, so the
                    // overrun keeps counting up.
                    breakTimeOver = true;
                }
                countForBreak = getPauseTime(BreakSeconds * 1000);
                String[] timing = countForBreak.split(":");
                String hh = timing[0];
                String mm = timing[1];
                String ss = timing[2];

                Platform.runLater(() -> {
                    if (breakTimeOver) {
                        BreakSeconds += 1;
                        // The red border and pink background mark the overrun and are set again on
                        // each overrun tick.
                        breakTimerText.setStyle("-fx-background-color: "
                                + " #fce4e6;"
                                + "-fx-border-color: red;"
                                + "-fx-border-width: 4;"
                                + "-fx-border-insets:0;" // Space between border and content
                                + "-fx-background-insets: 10;" // Background padding inside the border
                        );
                        Font customFont1 = Font.loadFont(getClass().getResourceAsStream("/TimerScreen/digital-7.ttf"), 55);

                        breakTimerText.setFont(customFont1);
                        System.err.println("-HH " + hh + " mm " + mm + " ss " + ss);
                        breakTimerText.setText("-" + hh + ":" + mm + ":" + ss);

                    } else {
                        BreakSeconds -= 1;
                        System.err.println("HH " + hh + " mm " + mm + " ss " + ss);
                        breakTimerText.setText(hh + ":" + mm + ":" + ss);
                    }

                });
            }
        };

        timerForBreak.scheduleAtFixedRate(timerTaskForBreak, new Date(), 1000);
        isRegisteredForBreak = true;
    }

    /**
     * Adds the canvas at (30, 20) on the break pane and animates progress from 1 to 0 over
     * BreakSeconds seconds; each change redraws the border. For a 900-second break the progress is
     * 0.5 after 450 seconds. When it finishes, the canvas style is set to a red background.
     */
    public void canvasAnimation() {
        canvas.setLayoutX(30);  // X-coordinate
        canvas.setLayoutY(20);
        BreakScreenAnchorPane.getChildren().add(canvas);
        GraphicsContext gc = canvas.getGraphicsContext2D();

        try {
            double duration = BreakSeconds;

            DoubleProperty progress = new SimpleDoubleProperty(0);
            progress.addListener((obs, oldProgress, newProgress) -> {
                drawBorder(gc, newProgress.doubleValue());
            });

            // Progress starts full and falls to zero, so the outline shrinks back along its path
            // as the break runs out.
            timelineForBreak = new Timeline(
                    new KeyFrame(Duration.ZERO, new KeyValue(progress, 1)),
                    new KeyFrame(Duration.seconds(duration), new KeyValue(progress, 0))
            );
            timelineForBreak.setCycleCount(1);
            timelineForBreak.play();

            // Handle timeline finished event
            timelineForBreak.setOnFinished(event -> {
                canvas.setStyle("-fx-background-color: red;"); // Change background to red
            });
        } catch (NumberFormatException e1) {

        }

    }

    /**
     * Draws the part of the canvas outline given by progress, clockwise from the top-left corner,
     * after clearing the canvas. The 280 by 95 canvas has a perimeter of 2 * (280 + 95) = 750.
     * Progress 0.5 gives 375, equal to width plus height, so the top and right sides are full.
     * Progress 0.8 gives 600, which falls in the third branch: the bottom runs from x = 280 to 280
     * - (600 - 375) = 55.
     */
    private void drawBorder(GraphicsContext gc, double progress) {
        gc.clearRect(0, 0, gc.getCanvas().getWidth(), gc.getCanvas().getHeight());

        double width = gc.getCanvas().getWidth();
        double height = gc.getCanvas().getHeight();
        double totalPerimeter = 2 * (width + height);
        double currentPerimeter = totalPerimeter * progress;

        gc.setLineWidth(5);
        gc.setStroke(Color.GREEN);

        if (currentPerimeter <= width) {
            // Draw top border
            gc.strokeLine(0, 0, currentPerimeter, 0);
        } else if (currentPerimeter <= width + height) {
            // Draw top and right borders
            gc.strokeLine(0, 0, width, 0);
            gc.strokeLine(width, 0, width, currentPerimeter - width);
        } else if (currentPerimeter <= 2 * width + height) {
            // Draw top, right, and bottom borders
            gc.strokeLine(0, 0, width, 0);
            gc.strokeLine(width, 0, width, height);
            gc.strokeLine(width, height, width - (currentPerimeter - width - height), height);
        } else {
            // Draw full rectangle
            gc.strokeLine(0, 0, width, 0);
            gc.strokeLine(width, 0, width, height);
            gc.strokeLine(width, height, 0, height);
            // The left side rises from the bottom, so at a progress of 1 the line ends back at the
            // top-left corner.
            gc.strokeLine(0, height, 0, height - (currentPerimeter - 2 * width - height));
        }
    }

    /**
     * Asks the server whether the chosen break may start today. "SUCCESS" in mSg allows it. A
     * statusCode of "1" shows the server's message and refuses. Any other reply refuses without a
     * message. When network() returns false, the break is always allowed. A missing key throws a
     * JSONException to the caller.
     */
    public boolean checkBreakIstoBeRunorNot() throws URISyntaxException, MalformedURLException, JSONException {
        boolean status = false;
        if (UtilityClass.network()) {
            LocalDate today = LocalDate.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // Today's date in yyyy-MM-dd form from the machine's clock, not the fixed offset used
            // by getDateAndTime.
            String formattedDate = today.format(formatter);
            URI uri = new URI(UtilityClass.UrlForBreak+"GetBreaksDetails?BreakId=" + breakId + "&BreakDate=" + formattedDate + "%2010:53:31");
            URL url=uri.toURL();
            JSONObject result = UtilityClass.getJsonObjectWithToken(url.toString());
            String jsonResult = result.getString("mSg");

            if (result.getString("mSg").equals("SUCCESS")) {
                status = true;

            } else if (result.getString("statusCode").equals("1")) {
                status = false;
                String msg = result.getString("mSg");
                CallTheCustomPopUp(msg);
                System.err.println(msg);

            }
        } else {
            status = true;
        }
        return status;

    }

    /**
     * Sets the break icon from the web setting. For a logged-in user with network() true,
     * TimerController.EnableBreakFromWeb equal to "yes" shows it and any other value hides it.
     * Otherwise the value stored offline is read, and these branches only ever hide the icon. A
     * null setting throws and the silent catch leaves the icon as it was.
     */
    public void CheckBreakEnableOrNot() {
        try {
            if (UtilityClass.network()) {
                if (login.getLogin().getUserId() == null) {
                    databaseOffline.selectAllForIncompleteEntry();
                    if (!DatabaseOffline.EnableBreakInOfflineFromWeb.equals("yes")) {
                        breaklogo.setVisible(false);
                    }
                } else if (!TimerController.EnableBreakFromWeb.equals("yes")) {
                    breaklogo.setVisible(false);
                } else {
                    breaklogo.setVisible(true);
                }
            } else {
                databaseOffline.selectAllForIncompleteEntry();
                if (!DatabaseOffline.EnableBreakInOfflineFromWeb.equals("yes")) {
                    breaklogo.setVisible(false);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Loads the running entry. It clears the running flags and fetches GetIncompleteEntry, storing
     * the array offline when network() returns true; otherwise it reads the stored array. Each
     * element overwrites the break and track fields and the web break setting, so the last element
     * wins. If that entry has a start and type "Break", the break is marked running and
     * resultSeconds is worked out. With an empty array the fields stay null, the check throws and
     * the catch prints it.
     */
    @FXML
    public void addTimeEntries() {
        try {
            login.setIsRunningTask(false);
            login.setIsPauseTask(false);
            setIsRunningBreak(false);
            TrackEntry te = null;

            if (UtilityClass.network()) {
                String url = UtilityClass.UrlForBreak + "GetIncompleteEntry";
                jSONObjectForRunningBreak = UtilityClass.getJsonObjectWithToken(url);
                System.out.println("Check running break json:" + jSONObjectForRunningBreak);
                // The cast needs "result" to be a JSON array; any other value throws a
                // ClassCastException, which the catch prints.
                JSONArrayForRunningBreak = (JSONArray) jSONObjectForRunningBreak.get("result");
                databaseOffline.insertForIncompleteEntry(JSONArrayForRunningBreak.toString());
            } else {
                databaseOffline.selectAllForIncompleteEntry();
                System.out.println("Check running break json in offline :" + DatabaseOffline.jSONArrayForTrackentryForIncompleteEntry);
                JSONArrayForRunningBreak = DatabaseOffline.jSONArrayForTrackentryForIncompleteEntry;
            }

            for (int i = 0; i < JSONArrayForRunningBreak.length(); i++) {
                JSONObject NewJsonobject = JSONArrayForRunningBreak.getJSONObject(i);
                StartTimeForRunningEntry = NewJsonobject.getString("dateStart");
                isBillableForRunningEntry = NewJsonobject.getString("isBillable");
                trackDescriptionForRunningEntry = NewJsonobject.getString("trackDescription");
                breakNameForRunningBreak = NewJsonobject.getString("breakName");
                breakDurationForRunningBreak = NewJsonobject.getString("breakDuration");
                breakIdForRunningBreak = NewJsonobject.getString("breakId");
                // The web break setting read here is what CheckBreakEnableOrNot uses for logged-in
                // users.
                TimerController.EnableBreakFromWeb = NewJsonobject.getString("enableBreak");
                breakName = breakNameForRunningBreak;
                breakId = breakIdForRunningBreak;
                trackIdForRunningEntry = NewJsonobject.getString("trackId");
                trackTypeRunningEntry = NewJsonobject.getString("type");
                // The running entry's track id becomes breakTrackId, so a later stop closes this
                // same entry.
                breakTrackId = trackIdForRunningEntry;

            }

            if (!StartTimeForRunningEntry.equals("null") && trackTypeRunningEntry.equals("Break")) {

                setIsRunningBreak(true);

                // "H:mm" takes one or two hour digits and must stay under 24 hours. Example:
                // "0:30" gives 1800 seconds; with addSecond still 0 at startup, resultSeconds is
                // 1800.
                DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("H:mm");
                LocalTime time = LocalTime.parse(breakDurationForRunningBreak, timeFormatter);
                int totalSeconds = time.toSecondOfDay();
                resultSeconds = totalSeconds - addSecond;
                System.out.println("Total Break seconds after subtraction: " + resultSeconds);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Switches to the graph view. The chart pane is cleared at once, and the fetch and drawing are
     * queued with runLater, so they run on the FX thread after the visibility switch below. Unlike
     * RepaintTrackEntryListing, it draws nothing when both totals are zero.
     */
    public void ActionOnonButtonForTrackedEntry() throws JSONException, ParseException {
        anchorPaneForGraph.getChildren().clear();
        Platform.runLater(() -> {
            getTheDataCheckInCheckOutForPieChart();
            if (totalWorkingMillis != 0 || totalBreakMillis != 0) {
                showPieChart(totalWorkingMillis, totalBreakMillis);
            }

        });
        offButtonForTrackedEntry.setVisible(true);
        onButtonForTrackedEntry.setVisible(false);
        anchorPaneForGraph.setVisible(true);
        taskListingScrollScreen.setVisible(false);
        graphText.setText(UtilityClass.getLocalizationFilter("GraphicalView"));
    }

    /**
     * Switches back to the table view and shows the listing; the chart stays in its pane until the
     * next clear.
     */
    public void ActionOnoffButtonForTrackedEntry() {
        onButtonForTrackedEntry.setVisible(true);
        offButtonForTrackedEntry.setVisible(false);
        anchorPaneForGraph.setVisible(false);
        taskListingScrollScreen.setVisible(true);
        graphText.setText(UtilityClass.getLocalizationFilter("TableView"));
    }

    /**
     * Asks the server whether a check-in is running now. The reply text is parsed as a JSON array
     * and only the first object is read. If CheckInStatus contains "CheckedIn", the seconds from
     * CheckInTime to now go into totalRunningSeconds and checkInRunning is set. Example: a
     * check-in at 09:00:00 read at 11:30:15 gives 9015 seconds. Any exception is swallowed and
     * checkInRunning keeps its value.
     */
    public void RunningEntryOfCheckInAndBreak() {

        try {
            String currentTime = getDateAndTime();
            String url = "https://api.example/api/hr/Form/GetCheckInOutStatus?startdate=" + currentTime;
            String jsonObject = UtilityClass.getJsonObjectWithTokenCheckIn(url);
            System.out.println("jsonObject data RunningEntryOfBreak   :" + jsonObject);

            JSONArray jsonArray = new JSONArray(jsonObject);
            JSONObject obj = jsonArray.getJSONObject(0);  // get the first object in the array

            String checkInStatus = obj.getString("CheckInStatus");
            String checkInTime = obj.getString("CheckInTime");
            String breakStatus = obj.getString("BreakStatus");

            String breakId = obj.isNull("BreakId") ? null : obj.getString("BreakId");
            String breakName = obj.isNull("BreakName") ? null : obj.getString("BreakName");
            String breakTime = obj.isNull("BreakTime") ? null : obj.getString("BreakTime");

            if (obj.getString("CheckInStatus").contains("CheckedIn")) {
                checkInTime = obj.getString("CheckInTime");
                String CurrentTime = getDateAndTime();
                // Both texts are parsed with the same zone-less pattern, so the difference is
                // right only if CheckInTime is written in the same +05:30 wall time that
                // getDateAndTime uses.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                // Parse the date strings
                Date startDate = format.parse(checkInTime);
                Date endDate = format.parse(CurrentTime);

                // Calculate difference in milliseconds
                long diffMillis = endDate.getTime() - startDate.getTime();
                // Elapsed seconds since check-in
                this.totalRunningSeconds = (diffMillis / 1000);

                checkInRunning = true;

            }

        } catch (Exception e) {
        }

    }

    /**
     * Handles the timer message codes. MSG_STOP_TIMER stops the check-in clock and the stopwatch
     * and prints any failure. MSG_UPDATE_TIMER starts a new Swing Timer, which repeats every 1000
     * ms on the Swing event thread: each tick sets timer_state to "START", counts addSecond while
     * the stopwatch runs, flags UtilityClass.isRunningTark, raises a negative LoginController.temp
     * to 0 and writes the since-check-in time into LoginController.pauseTime.
     */
    @FXML
    public void taskStatus(int task) {
        System.out.println("task Status");

        switch (task) {
            // MSG_START_TIMER only starts the timer of MSG_UPDATE_TIMER.
            case MSG_START_TIMER:
                // Schedular timer repaint
                taskStatus(MSG_UPDATE_TIMER) ;
                break;
            case MSG_STOP_TIMER:
                try {
                    timer_state = "STOP";
                    timercount = 0;
                    // The task and the Timer are both cancelled; the count is zeroed first, so a
                    // tick already running shows nothing further.
                    timerTask.cancel();
                    tm.cancel();
                    stopwatchtimer.stop();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MSG_UPDATE_TIMER:
                // This Swing Timer fires every 1000 ms on the Swing event thread. The clock itself
                // is counted by SchedularStart. addSecond counts ticks only while
                // the stopwatch is running.
                t = new javax.swing.Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        System.err.println("timercount : " + timercount);
                        timer_state = "START";
                        if (stopwatchtimer.running) {
                            addSecond += 1;
                        }
                        UtilityClass.isRunningTark = true;
                        // Negative values are raised to zero.
                        if (LoginController.temp < 0) {
                            LoginController.temp = 0;
                        }

                        // totalRunningSeconds does not change here, so every tick writes the same
                        // text: 9015 seconds become "02:30:15".
                        LoginController.pauseTime = getPauseTime(totalRunningSeconds * 1000);

                    }
                });
                t.start();
                break;
        }
    }

    /**
     * Shows a check-in that was running when the screen opened: clock-out, and the clock counting on
     * from the seconds since that check-in.
     */
    public void RunningCheckInScreen() {
        // The button and label swap must happen on the FX thread, while the counter fields below
        // are set straight away.
        Platform.runLater(() -> {
            clockinbutton.setVisible(false);
            clockoutbutton.setVisible(true);
            stopTimerLabel.setVisible(false);
            timerLabel.setVisible(true);
            CheckBreakEnableOrNot();
        });
        // Seeds the clock with the seconds since check-in. The first tick adds one before showing,
        // so 9015 appears as "02:30:16".
        timercount = totalRunningSeconds;
        timer_state = "START";
        SchedularStart();
    }

    /**
     * Shows a message over the screen. A 942 by 750 black label at 0.2 opacity covers the screen
     * and takes clicks, and a white 368 by 208 box at (286, 269) holds a dark header, logo, close
     * cross, wrapped message and OK button. Both the cross and OK remove the whole overlay from
     * CheckInScreen. It changes the scene graph, so it must be called on the FX thread.
     */
    public void CallTheCustomPopUp(String Message) {
        Label label = new Label();
        Label labelForMsg = new Label(Message);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();

        Button ok = new Button();
        ImageView imageForTalygen = new ImageView();
        Image imageLogo = new Image("/image/logo1.png");

        imageForTalygen.setImage(imageLogo);
        ImageView imageViewCross = new ImageView();

        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);

        imageForTalygen.setFitWidth(75);
        imageForTalygen.setFitHeight(10);
        imageForTalygen.setLayoutX(4);
        imageForTalygen.setLayoutY(13);

        imageViewCross.setFitWidth(12);
        imageViewCross.setFitHeight(11);
        imageViewCross.setLayoutX(341);
        imageViewCross.setLayoutY(13);
        imageViewCross.setStyle("-fx-cursor: HAND;");

        ok.setMinWidth(93);
        ok.setMinHeight(30);
        ok.setLayoutX(140);
        ok.setLayoutY(162);
        ok.setText(UtilityClass.getLocalizationFilter("OK"));
        ok.setStyle("-fx-padding: 8;"
                + // General padding
                "-fx-background-color: #6AA055;"
                + // Green background color
                "-fx-text-fill: white;"
                + // White text
                " -fx-font: bold  10pt \"Arial\";-fx-cursor: HAND;");

        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(86);
        labelForMsg.setLayoutY(67);

        // The message uses 10-point bold on macOS and Windows and 8-point bold everywhere else.
        if (UtilityClass.isMac() || UtilityClass.isWindows()) {
            labelForMsg.setStyle(
                    "-fx-text-fill: black;"
                    + " -fx-font: bold 10pt \"Arial\";"     // Font family
            );
        }else{
        labelForMsg.setStyle(
                "-fx-text-fill: black;"
                + " -fx-font: bold 8pt \"Arial\";"     // Font family
        );}

        labelForMsg.setWrapText(true);

        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);

        // The logo and cross are added after the header label, so they are drawn on top of the
        // dark bar.
        AnchorPaneForPopUp.getChildren().addAll(ok, labelForHeader, labelForMsg, imageViewCross, imageForTalygen);

        AnchorPane anchorPaneOfPopUp = new AnchorPane();

        // The dimming label is added first so that the message box sits above it.
        anchorPaneOfPopUp.getChildren().addAll(label, AnchorPaneForPopUp);
        label.setPrefWidth(942);
        label.setPrefHeight(750);

        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);
        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);

        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);

        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");

        EventHandler<ActionEvent> eventonOK = e -> {

            CheckInScreen.getChildren().remove(anchorPaneOfPopUp);

        };
        imageViewCross.setOnMouseClicked(ev -> {
            CheckInScreen.getChildren().remove(anchorPaneOfPopUp);
        });

        ok.setOnAction(eventonOK);
        // Added last, so the overlay lies above every other child of the screen.
        CheckInScreen.getChildren().add(anchorPaneOfPopUp);
    }

    /**
     * Runs after FXML injection. It sets fonts and the starting visibility: stopped clock, table
     * view, hidden break icon. User and company names come from the offline store when network()
     * returns false or no login user name is known. A background Task then loads the avatar, the
     * running entry, the check-in settings and the running check-in.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        username.setFont(Font.font("Arial", 13));
        dateTime.setFont(Font.font("Arial", 13));
        TodayActivity.setFont(Font.font("Arial", 15));
        Attendence.setFont(Font.font("Arial", 15));
        ManualTimeEntry.setFont(Font.font("Arial", 15));
        anchorPaneForGraph.setVisible(false);

        // The stopped-clock label and the break text both start at 75 points; getBreakDetails
        // later sets the break text to 70.
        stopTimerLabel.setFont(customFont);
        breakTimerText.setFont(customFont);
        
        graphText.setText(UtilityClass.getLocalizationFilter("TableView"));
        stopTimerLabel.setVisible(true);
        timerLabel.setVisible(false);
        clockoutbutton.setVisible(false);
        offButtonForTrackedEntry.setVisible(false);
        onButtonForTrackedEntry.setVisible(true);
        Offline.setVisible(false);
        noRecords.setVisible(false);
        anchorPaneForGraph.setVisible(false);
        breaklogo.setVisible(false);

        if (!UtilityClass.network()) {
            username.setText(DatabaseOffline.UserNameOffilne);
            companyLabel.setText(DatabaseOffline.CompanyNameOffline);
        } else if (HttpConnectionLoginClass.username == null) {
            username.setText(DatabaseOffline.UserNameOffilne);
            companyLabel.setText(DatabaseOffline.CompanyNameOffline);
        } else {
            username.setText(HttpConnectionLoginClass.username);
            companyLabel.setText(LoginFx.CompanyName);
        }

        // The date text is prepared by LoginController in its time zone.
        dateTime.setText(LoginController.DateAccordingToTimezone);

        Task<Void> panelTask = new Task<Void>() {

            @Override
            protected Void call() throws Exception {
                Loader.setVisible(true);
                // The four calls run in order on the Task's thread, and each catches its own
                // exceptions, so a failure in one does not stop the rest.
                ImageBasedOnGenderr();
                addTimeEntries();
                checkCheckInEnbaleOrNot();
                RunningEntryOfCheckInAndBreak();
                return null;
            }

            @Override
            protected void succeeded() {
                Loader.setVisible(false);
                // succeeded runs on the FX thread. The listing is built there, then
                // RunningCheckInTask checks the running check-in again and starts the display timer.
                getTheDataCheckInCheckOut();
                new RunningCheckInTask().execute();

            }

        };

        Thread thread = new Thread(panelTask);
        thread.start();

    }

    /**
     * Second check for a running check-in, on a SwingWorker thread. done runs on the Swing event
     * thread and, when a check-in is running, starts the MSG_UPDATE_TIMER ticks and resumes the
     * clock from totalRunningSeconds; otherwise it sets timer_state to "STOP". Either way it
     * finishes with stopRunning.
     */
    public class RunningCheckInTask extends SwingWorker<Void, Void> {

        int i;
        /**
         * Holds the thread started in doInBackground, which stopRunning interrupts.
         */
        Thread t;

        @Override
        protected Void doInBackground() throws Exception {
            t = new Thread(new Runnable() {
                public void run() {

                }
            });
            t.start();
            // Refreshes checkInRunning and totalRunningSeconds before done reads them.
            RunningEntryOfCheckInAndBreak();
            return null;
        }

        @Override
        public void done() {
            Loader.setVisible(true);
            if (checkInRunning) {
                // The update ticks are started before the screen resumes the clock.
                taskStatus(MSG_START_TIMER);
                RunningCheckInScreen();
                Loader.setVisible(false);
            } else if (!checkInRunning) {
                timer_state = "STOP";
                Loader.setVisible(false);
            }
            // t is always set here, because doInBackground runs before done.
            stopRunning();
        }

        public void stopRunning() {
            // Clears the controller's running flag, not a field of this worker.
            running = false;
            t.interrupt(); // Optionally, interrupt the thread
        }

    }

}
