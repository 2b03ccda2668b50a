/*
 * Tests that UpdateDownloader fetches a file from the local test server into the download
 * directory and reports through UpdateDownloadListener, and that CommonUtils.installApk hands the
 * saved file to an installer activity. Each test starts a download, then RecordingListener.await
 * drives the main looper until a completion or error callback arrives, and the test then checks
 * what the listener recorded. The server runs once per class and is reset before each test, so
 * files from one test are not seen by the next.
 */
package com.ld.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.CommonUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    private static StandInServer server;
    /**
     * 300 KiB payload, large enough that the download reports progress in several steps before it
     * completes.
     */
    private final byte[] apk = new byte[300 * 1024];
    private String url;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void putApk() {
        server.reset();
        // A fixed seed gives the same bytes on every run, so a mismatch in assertArrayEquals
        // always points at the downloader and never at the test data.
        new Random(7).nextBytes(apk);
        url = server.files.put("game-2.apk", apk);
    }

    @Test
    public void downloadsTheUpdateOnTheMainThreadAndHandsItToTheInstaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        UpdateDownloader.getInstance().startDownload(context, url, listener);
        // Callbacks arrive only while the main looper is idled, so without await the assertions
        // below would run before any callback.
        listener.await();

        File file = new File(listener.path);
        assertEquals(new File(CommonUtils.getDownloadDir(context), "game-2.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(100, listener.lastProgress);
        // Stays true only if every progress and complete call ran on the main looper.
        assertTrue(listener.onMainThread);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.installApk(activity, listener.path);
        // installApk is expected to start the installer for a result with request code 8888, an
        // APK MIME type and a content URI.
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, install.requestCode);
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // Querying the content URI checks that it serves the downloaded file under its original
        // name and full byte size.
        Cursor served = context.getContentResolver().query(install.intent.getData(), null, null, null, null);
        assertTrue(served.moveToFirst());
        assertEquals("game-2.apk", served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(apk.length, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        served.close();
    }

    @Test
    public void aMissingFileEndsInError() throws Exception {
        RecordingListener listener = new RecordingListener();
        // The path is not put on the server, so the request fails and only error() should be
        // called.
        UpdateDownloader.getInstance().startDownload(RuntimeEnvironment.getApplication(), server.url() + "/files/none.apk", listener);
        listener.await();

        assertTrue(listener.failed);
        assertNull(listener.path);
    }

    /**
     * Records what the downloader reports; fields are volatile because the test thread polls them
     * while callbacks may be posted from the download.
     */
    private static class RecordingListener implements UpdateDownloadListener {
        volatile String path;
        volatile boolean failed;
        /**
         * -1 means no progress has been reported yet, so a download that never reports progress
         * fails the check for 100.
         */
        volatile int lastProgress = -1;
        /**
         * Starts true and is ANDed on each callback, so one callback off the main looper leaves it
         * false for good; error() does not take part.
         */
        volatile boolean onMainThread = true;
        volatile boolean done;

        @Override
        public void progress(int progress) {
            lastProgress = progress;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void complete(String path) {
            this.path = path;
            done = true;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void error() {
            failed = true;
            done = true;
        }

        /**
         * Polls up to 100 times, idling the main looper and then sleeping 50 ms, so it gives up
         * after about 5 seconds of real time and fails with a message.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 100 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("download did not finish", done);
        }
    }
}
