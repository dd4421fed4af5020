/*
 * Tests the patrol log upload to the local backend with zgy01 logged in. Setup deletes earlier log
 * files, so each test starts without one, and points log at the file LogUtil writes. The upload
 * runs asynchronously, so each test polls up to 5 s for its outcome.
 */
package com.pelbelix.service.utils.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelbelix.patrol.patrol.PatrolTestSupport;
import com.pelbelix.ylyd.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The patrol log goes to the backend (appLogFile/addLogFile) zipped at the end of a patrol and is then
 * removed; an upload that fails is noted in the log itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    private File log;

    @Before
    public void loggedIn() throws Exception {
        PatrolTestSupport.login("zgy01", "Zgy@123456");
        LogUtil.deleteLogFiles(LogUtil.LogMode.NORMAL_LOG);
        log = new File(LogUtil.getLogFilePath(LogUtil.LogMode.NORMAL_LOG));
    }

    @Test
    public void theLogIsUploadedZippedAndThenRemoved() {
        LogUtil.writeLogSync("打开巡检界面");
        assertTrue(log.exists());
        // The backend keeps uploads from earlier tests, so the new record is the one at index
        // before.
        int before = LocalBackend.get().logFiles().size();

        LogUtil.uploadLogFile(LogUtil.LogMode.NORMAL_LOG);

        // The file is only removed after the upload, so its absence marks completion.
        assertTrue(PatrolTestSupport.waitFor(() -> !log.exists(), 5000));
        List<JsonObject> uploaded = LocalBackend.get().logFiles();
        assertEquals(before + 1, uploaded.size());
        JsonObject file = uploaded.get(before);
        assertEquals("log", file.get("kind").getAsString());
        assertEquals("zgy01", file.get("account").getAsString());
        // The zip keeps the log's name, for example x.txt uploads as x.zip.
        assertEquals(log.getName().replace(".txt", ".zip"), file.get("fileName").getAsString());
    }

    @Test
    public void aFailedUploadIsNotedInTheLog() {
        // no log written yet: there is nothing to zip
        LogUtil.uploadLogFile(LogUtil.LogMode.NORMAL_LOG);

        // The failed upload writes its note into a newly created log file.
        assertTrue(PatrolTestSupport.waitFor(() -> log.exists() && read(log).contains("上报日志文件失败"), 5000));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An unreadable file reads as empty, so the wait keeps polling until it times out.
            return "";
        }
    }
}
