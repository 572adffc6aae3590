/*
 * signIn posts the e-mail and password as JSON to the login endpoint and turns the reply into
 * either a thrown IOException or a set of stored fields. After a successful call, the getters
 * return the user, token, company, avatar, gender and type from that reply. username is static, so
 * it is shared by every instance and holds the name from the most recent successful sign-in.
 */
package LoginScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Signs in against the API and keeps the answer.
 */
public class HttpConnectionLoginClass {

    /**
     * Static, unlike the other fields, so LoginFx can read it through the class after signing in
     * with any instance.
     */
    public static String username;

    private String userId;
    private String token;
    private String companyId;
    private String avatar;
    private String gender;
    private String userType;

    /**
     * POSTs the e-mail and password and keeps the answer; a refusal throws with the server's
     * message.
     */
    public JSONObject signIn(String email, String password) throws IOException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        body.put("password", password);
        try {
            HttpURLConnection con = (HttpURLConnection) new URI("https://api.example/api/Account/Login").toURL().openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            // The body is written and closed before getResponseCode, which is the call that sends
            // the request and waits for the reply.
            try (OutputStream os = con.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int responseCode = con.getResponseCode();
            // A refusal arrives on the error stream, which is read so that the server's own
            // message can be used.
            InputStream is = responseCode == 200 ? con.getInputStream() : con.getErrorStream();
            // The reply must be a JSON object, otherwise org.json throws its unchecked
            // JSONException.
            JSONObject answer = new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
            // The message key is optional: a body of {} with code 401 gives "Sign-in refused
            // (401)".
            if (responseCode != 200) {
                throw new IOException(answer.optString("message", "Sign-in refused (" + responseCode + ")"));
            }
            // getString throws JSONException when a key is missing or is not a string; the fields
            // are assigned in order, so a failure partway leaves the earlier fields already set.
            userId = answer.getString("userId");
            token = answer.getString("token");
            companyId = answer.getString("companyId");
            avatar = answer.getString("avatar");
            gender = answer.getString("gender");
            userType = answer.getString("userType");
            username = answer.getString("userName");
            return answer;
        } catch (java.net.URISyntaxException ex) {
            throw new IOException(ex);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getUserType() {
        return userType;
    }
}
