package Utility;

import Database.DatabaseOffline;

import LoginScreen.LoginController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.ResourceBundle;

import org.json.JSONObject;

/**
 * Shared helpers: the network check, the data folder, the localized texts and the calls to the API
 * that carry the bearer token.
 */
public class UtilityClass {

    public static final String UrlForBreak = "https://api.example/api/TimeTracker/";

    public static boolean isRunningTark = false;

    private static final ResourceBundle localization = ResourceBundle.getBundle("Localization");

    /**
     * True when the API host accepts a connection within two seconds.
     */
    public static boolean network() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("api.example", 443), 2000);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * The program's data folder under the user's home, created when missing.
     */
    public static String getWindowsPath() {
        File folder = new File(System.getProperty("user.home"), "CheckInCheckOut");
        folder.mkdirs();
        return folder.getPath();
    }

    public static String getLocalizationFilter(String key) {
        return localization.getString(key);
    }

    /**
     * The signed-in user's token, or the stored one when nobody signed in online.
     */
    static String getToken() {
        LoginController login = new LoginController();
        if (login.getLogin().getUserId() == null) {
            return DatabaseOffline.Tokenoffline;
        }
        return login.getLogin().getToken();
    }

    public static JSONObject getJsonObjectWithToken(String url) {
        String body = getJsonObjectWithTokenCheckIn(url);
        return body == null ? null : new JSONObject(body);
    }

    /**
     * GET with the bearer token; the body as text, or null when the call fails.
     */
    public static String getJsonObjectWithTokenCheckIn(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URI(url).toURL().openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Authorization", "Bearer " + getToken());
            return readBody(con);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * POST of the JSON with the bearer token; the body as text, or null when the call fails.
     */
    public static String postRFID(JSONObject jsonObject, URL url) {
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Authorization", "Bearer " + getToken());
            con.setDoOutput(true);
            try (OutputStream os = con.getOutputStream()) {
                os.write(jsonObject.toString().getBytes("UTF-8"));
            }
            return readBody(con);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String readBody(HttpURLConnection con) throws IOException {
        StringBuilder response = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        }
        return response.toString();
    }

    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().contains("win");
    }
}
