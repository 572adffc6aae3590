/*
 * Checks that ScreenShotXML records survive Java serialization with their nested lists. roundTrip
 * writes a record to a byte array with ObjectOutputStream and reads it back, so every object
 * reachable from the record must be Serializable. One test builds a recording through the
 * 18-argument constructor. The other builds a screenshot with child screenshots and a file id
 * through the 24-argument constructor. Each then checks that fields of the other kind come back
 * null.
 */
package ScreenShot;

import ActiveApplicationsAndProcess.ApplicationJSON;
import ActiveApplicationsAndProcess.KeyWordAndMouseXML;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ScreenShotXMLTest {

    static ScreenShotXML roundTrip(ScreenShotXML record) throws Exception {
        // The bytes stay in memory and the output stream is closed before reading, so the full
        // object stream has been written when ObjectInputStream parses it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(record);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (ScreenShotXML) in.readObject();
        }
    }

    @Test
    void aRecordingWithItsListsSurvivesSerialization() throws Exception {
        // The lists are ArrayList copies, so the object written has a serializable list type
        // holding two applications and one key-and-mouse record.
        List<ApplicationJSON> applications = new ArrayList<>(List.of(new ApplicationJSON(), new ApplicationJSON()));
        List<KeyWordAndMouseXML> keyAndMouse = new ArrayList<>(List.of(new KeyWordAndMouseXML()));
        ScreenShotXML copy = roundTrip(new ScreenShotXML("Editor", 80, "101", "2026-12-16", "Record", "127.0.0.1",
                "101", "2026-12-16", "Standup", "R1", "/videos/r1.mp4", "T1", "1", 60L, applications, keyAndMouse,
                "L1", "false"));

        assertEquals("Standup", copy.getRecordingTitle());
        assertEquals("/videos/r1.mp4", copy.getVideoPath());
        assertEquals(80, copy.getActtivity());
        assertEquals(2, copy.getApplications().size());
        assertEquals(1, copy.getKeyAndMouseData().size());
        // The recording constructor leaves content unset, so it reads back as null.
        assertNull(copy.getContent());
    }

    @Test
    void aScreenshotSurvivesSerializationWithItsChildScreenshotsAndWithoutRecordingFields() throws Exception {
        List<QuickScreenshotJSON> children = new ArrayList<>(List.of(
                new QuickScreenshotJSON("2026-12-16", "/s/quick.png", "Quick", "/s/quick-thumb.png")));
        ScreenShotXML copy = roundTrip(new ScreenShotXML("Editor", 50, "101", "2026-12-16", "Shot", "127.0.0.1", "101",
                "2026-12-16", "S1", "/s/main.png", "Main", "T1", "content", "1", "shots", "false", 30L, "auto",
                List.of(new ApplicationJSON()), new ArrayList<>(), "L1", "false", children, "F1"));

        assertEquals("Main", copy.getScreenshotTitle());
        assertEquals("F1", copy.getFileId());
        assertEquals("/s/quick.png", copy.getChildScreenshots().get(0).getPathofScreenshot());
        // Conversely, the screenshot constructor sets no recording id.
        assertNull(copy.getRecordingId());
        assertEquals(1, copy.getApplications().size());
    }
}
