// API stand-in: a small working replacement for the HR and time-tracker API at https://api.example, which
// cannot be had here. It serves HTTPS on 127.0.0.1:443 with a self-signed certificate for api.example that
// keytool makes into stubs/api.example.p12 when missing, keeps its state in memory and reads its companies,
// users and breaks from stubs/api-data.json. Every answer is computed from what it was sent and stored.
// Start it with `mvn test-compile exec:java`; the program reaches it through stubs/hosts and the trust store.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiStub {

    static final Path DIR = Paths.get("stubs");
    static final Path KEYSTORE = DIR.resolve("api.example.p12");
    static final char[] PASSWORD = "changeit".toCharArray();
    static final String[] BREAK_KEYS = {"breakDetail", "breakDuration", "breakId", "companyId", "createdBy",
        "endTime", "isBillable", "isPaid", "modifiedBy", "numberoftimes", "shiftEndTime", "shiftHours", "shiftId",
        "shiftName", "shiftStartTime", "startTime", "status_id", "totalRecord"};

    private final JSONObject data;
    private final HttpsServer server;
    private final Map<String, JSONObject> users = new HashMap<>();
    /** userId to {"records": [...], "breaks": [...]}. */
    private final Map<String, JSONObject> states = new HashMap<>();
    private int nextId = 1;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("API stand-in for https://api.example listening on 127.0.0.1:443");
    }

    public static ApiStub start() throws Exception {
        return new ApiStub();
    }

    private ApiStub() throws Exception {
        data = new JSONObject(Files.readString(DIR.resolve("api-data.json")));
        makeKeystore();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    static void makeKeystore() throws Exception {
        if (Files.exists(KEYSTORE)) {
            return;
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "api.example", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", KEYSTORE.toString(), "-storepass", new String(PASSWORD))
                .inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool could not make " + KEYSTORE);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/api/Account/Login")) {
                login(ex, new JSONObject(body));
                return;
            }
            if (path.startsWith("/api/Account/Avatar/")) {
                avatar(ex, path.substring(path.lastIndexOf('/') + 1).replace(".jpg", ""));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JSONObject user = auth == null ? null : users.get(auth.replace("Bearer ", ""));
            if (user == null) {
                send(ex, 401, new JSONObject().put("message", "Unknown token").toString());
                return;
            }
            JSONObject company = company(user.getString("companyId"));
            JSONObject state = states.computeIfAbsent(user.getString("userId"),
                    id -> new JSONObject().put("records", new JSONArray()).put("breaks", new JSONArray()));
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/api/hr/Form/GetCheckInOutSettings":
                    JSONObject settings = new JSONObject()
                            .put("is_checkin_enable", company.getBoolean("is_checkin_enable"))
                            .put("enable_for_desktop", company.getBoolean("enable_for_desktop"));
                    send(ex, 200, new JSONObject().put("result",
                            new JSONObject().put("settings", new JSONArray().put(settings)).toString()).toString());
                    break;
                case "/api/hr/Form/CheckInOut":
                    checkInOut(ex, state, body);
                    break;
                case "/api/hr/Form/GetCheckInOut":
                    send(ex, 200, new JSONObject().put("Result", listing(state).toString()).toString());
                    break;
                case "/api/hr/Form/GetCheckInOutStatus":
                    send(ex, 200, new JSONArray().put(status(state)).toString());
                    break;
                case "/api/TimeTracker/GetAllShiftBreakListing":
                    send(ex, 200, new JSONObject().put("result", breakList(company)).toString());
                    break;
                case "/api/TimeTracker/GetBreaksDetails":
                    send(ex, 200, mayStart(state, company, query.get("BreakId"), query.get("BreakDate")).toString());
                    break;
                case "/api/TimeTracker/SaveTimeEntry":
                    send(ex, 200, saveTimeEntry(state, new JSONObject(body)).toString());
                    break;
                case "/api/TimeTracker/GetIncompleteEntry":
                    send(ex, 200, new JSONObject().put("result", new JSONArray().put(incompleteEntry(state, company)))
                            .toString());
                    break;
                default:
                    send(ex, 404, new JSONObject().put("message", "No such call: " + path).toString());
            }
        } catch (Exception e) {
            send(ex, 500, new JSONObject().put("message", e.toString()).toString());
        }
    }

    private void login(HttpExchange ex, JSONObject in) throws IOException {
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("email").equalsIgnoreCase(in.optString("email"))
                    && user.getString("password").equals(in.optString("password"))) {
                String token = UUID.randomUUID().toString();
                users.put(token, user);
                String id = user.getString("userId");
                JSONObject answer = new JSONObject().put("userId", id).put("token", token)
                        .put("companyId", user.getString("companyId")).put("userName", user.getString("userName"))
                        .put("companyName", company(user.getString("companyId")).getString("companyName"))
                        .put("avatar", user.getBoolean("hasAvatar") ? "https://api.example/api/Account/Avatar/" + id + ".jpg" : "")
                        .put("gender", user.getString("gender")).put("userType", user.getString("userType"));
                send(ex, 200, answer.toString());
                return;
            }
        }
        send(ex, 401, new JSONObject().put("message", "The e-mail or password is incorrect.").toString());
    }

    /** A plain picture for the user: a disc on a background coloured from the user id. */
    private void avatar(HttpExchange ex, String userId) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(userId.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(24, 16, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.toByteArray());
        }
    }

    private void checkInOut(HttpExchange ex, JSONObject state, String body) throws IOException {
        // The body is a JSON string whose text is the JSON object.
        JSONObject in = new JSONObject((String) new JSONTokener(body).nextValue());
        JSONObject open = openRecord(state);
        JSONObject entry = new JSONObject().put("type", in.getString("Type"))
                .put("attend_datetime", in.getString("ATTENDDATE")).put("track_agent", in.optString("TrackAgent"));
        if (in.getString("Type").equalsIgnoreCase("checkin")) {
            if (open != null) {
                send(ex, 400, new JSONObject().put("result", "Already checked in.").toString());
                return;
            }
            open = new JSONObject().put("attend_track_id", String.valueOf(nextId++)).put("open", true)
                    .put("day", in.getString("ATTENDDATE").split("T")[0]).put("entries", new JSONArray());
            state.getJSONArray("records").put(open);
        } else if (open == null) {
            send(ex, 400, new JSONObject().put("result", "Not checked in.").toString());
            return;
        } else {
            open.put("open", false);
        }
        open.getJSONArray("entries").put(entry);
        send(ex, 200, new JSONObject().put("result", open.getString("attend_track_id")).toString());
    }

    private JSONObject listing(JSONObject state) {
        JSONArray records = state.getJSONArray("records");
        String day = records.isEmpty() ? "" : records.getJSONObject(records.length() - 1).getString("day");
        JSONArray checkInOutData = new JSONArray();
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            if (record.getString("day").equals(day)) {
                boolean open = record.getBoolean("open");
                checkInOutData.put(new JSONObject().put("attend_date", day + "T00:00:00")
                        .put("attend_track_id", record.getString("attend_track_id"))
                        .put("status_name", open ? "Checked in" : "Present").put("status_code", open ? "CI" : "P")
                        .put("status_color", "#ffffff").put("status_bg_color", open ? "#1565c0" : "#2e7d32")
                        .put("entries", record.getJSONArray("entries")));
            }
        }
        JSONArray breakData = new JSONArray();
        for (Object o : state.getJSONArray("breaks")) {
            JSONObject taken = (JSONObject) o;
            if (taken.has("stoptime") && !day.isEmpty() && taken.getString("starttime").startsWith(day)) {
                breakData.put(new JSONObject().put("starttime", taken.getString("starttime"))
                        .put("stoptime", taken.getString("stoptime"))
                        .put("trackattendanceid", taken.getString("trackattendanceid"))
                        .put("TTB", new JSONArray().put(new JSONObject().put("breakid", taken.getString("breakId"))
                                .put("breakname", taken.getString("breakName")))));
            }
        }
        return new JSONObject().put("CheckInOutData", checkInOutData).put("BreakData", breakData);
    }

    private JSONObject status(JSONObject state) {
        JSONObject open = openRecord(state);
        JSONObject running = runningBreak(state);
        return new JSONObject().put("CheckInStatus", open != null ? "CheckedIn" : "CheckedOut")
                .put("CheckInTime", open != null
                        ? open.getJSONArray("entries").getJSONObject(0).getString("attend_datetime") : "")
                .put("BreakStatus", running != null ? "OnBreak" : "NotOnBreak")
                .put("BreakId", running != null ? running.get("breakId") : JSONObject.NULL)
                .put("BreakName", running != null ? running.get("breakName") : JSONObject.NULL)
                .put("BreakTime", running != null ? running.get("starttime") : JSONObject.NULL);
    }

    private JSONArray breakList(JSONObject company) {
        JSONArray breaks = company.getJSONArray("breaks");
        JSONArray list = new JSONArray();
        for (Object o : breaks) {
            JSONObject companyBreak = (JSONObject) o;
            JSONObject entry = new JSONObject();
            for (String key : BREAK_KEYS) {
                entry.put(key, companyBreak.optString(key, company.optString(key, "")));
            }
            entry.put("isBillable", companyBreak.getString("isPaid")).put("status_id", "1")
                    .put("totalRecord", String.valueOf(breaks.length()));
            list.put(entry);
        }
        return list;
    }

    private JSONObject mayStart(JSONObject state, JSONObject company, String breakId, String breakDate) {
        JSONObject companyBreak = companyBreak(company, breakId);
        if (companyBreak == null) {
            return new JSONObject().put("statusCode", "1").put("mSg", "This break is not part of your shift.");
        }
        int taken = 0;
        for (Object o : state.getJSONArray("breaks")) {
            JSONObject started = (JSONObject) o;
            if (started.getString("breakId").equals(breakId) && started.getString("starttime").startsWith(breakDate.substring(0, 10))) {
                taken++;
            }
        }
        int allowed = Integer.parseInt(companyBreak.getString("numberoftimes"));
        if (taken >= allowed) {
            return new JSONObject().put("statusCode", "1").put("mSg",
                    companyBreak.getString("breakDetail") + " may be taken " + allowed + " time(s) a day; it was taken " + taken + " time(s) today.");
        }
        return new JSONObject().put("statusCode", "0").put("mSg", "SUCCESS");
    }

    private JSONObject saveTimeEntry(JSONObject state, JSONObject in) {
        JSONObject running = runningBreak(state);
        if (in.getString("timerStatus").equals("start")) {
            if (running != null) {
                return new JSONObject().put("status", "overlap");
            }
            String trackId = String.valueOf(nextId++);
            state.getJSONArray("breaks").put(new JSONObject().put("trackId", trackId)
                    .put("breakId", in.getString("BreakId")).put("breakName", in.getString("BreakName"))
                    .put("isBillable", in.optString("isBillable", "false"))
                    .put("starttime", in.getString("BreakStartTime").replace(' ', 'T'))
                    .put("trackattendanceid", in.optString("TrackAttendanceId", "0")));
            return new JSONObject().put("status", "0").put("trackId", trackId);
        }
        if (running == null || !running.getString("trackId").equals(in.optString("trackId"))) {
            return new JSONObject().put("status", "1").put("userMsg", "No running break has track id " + in.optString("trackId") + ".");
        }
        running.put("stoptime", in.getString("BreakStopTime").replace(' ', 'T'));
        return new JSONObject().put("status", "0").put("userMsg", "Breakstop");
    }

    private JSONObject incompleteEntry(JSONObject state, JSONObject company) {
        JSONObject running = runningBreak(state);
        JSONObject entry = new JSONObject();
        for (String key : new String[] {"dateStart", "isBillable", "trackDescription", "breakName", "breakDuration", "breakId", "trackId", "type"}) {
            entry.put(key, "null");
        }
        if (running != null) {
            entry.put("dateStart", running.getString("starttime")).put("isBillable", running.getString("isBillable"))
                    .put("trackDescription", running.getString("breakName")).put("breakName", running.getString("breakName"))
                    .put("breakDuration", companyBreak(company, running.getString("breakId")).getString("breakDuration"))
                    .put("breakId", running.getString("breakId")).put("trackId", running.getString("trackId"))
                    .put("type", "Break");
        }
        return entry.put("enableBreak", company.getString("enableBreak"));
    }

    private JSONObject company(String companyId) {
        for (Object o : data.getJSONArray("companies")) {
            if (((JSONObject) o).getString("companyId").equals(companyId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject companyBreak(JSONObject company, String breakId) {
        for (Object o : company.getJSONArray("breaks")) {
            if (((JSONObject) o).getString("breakId").equals(breakId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject openRecord(JSONObject state) {
        for (Object o : state.getJSONArray("records")) {
            if (((JSONObject) o).getBoolean("open")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject runningBreak(JSONObject state) {
        for (Object o : state.getJSONArray("breaks")) {
            if (!((JSONObject) o).has("stoptime")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
