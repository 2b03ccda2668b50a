package com.ld.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.CommonUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    private final byte[] apk = new byte[300 * 1024];
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean known = exchange.getRequestURI().getPath().equals("/files/game-2.apk");
                exchange.sendResponseHeaders(known ? 200 : 404, known ? apk.length : -1);
                if (known) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(apk);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsTheUpdateIntoTheDownloadDirAndReportsOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        UpdateDownloader.getInstance().startDownload(context, base + "game-2.apk", listener);
        listener.await();

        File file = new File(listener.path);
        assertEquals(new File(CommonUtils.getDownloadDir(context), "game-2.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(100, listener.lastProgress);
        assertTrue(listener.onMainThread);
    }

    @Test
    public void aMissingFileEndsInError() throws Exception {
        RecordingListener listener = new RecordingListener();
        UpdateDownloader.getInstance().startDownload(RuntimeEnvironment.getApplication(), base + "none.apk", listener);
        listener.await();

        assertTrue(listener.failed);
        assertNull(listener.path);
    }

    private static class RecordingListener implements UpdateDownloadListener {
        volatile String path;
        volatile boolean failed;
        volatile int lastProgress = -1;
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

        void await() throws InterruptedException {
            for (int i = 0; i < 100 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("download did not finish", done);
        }
    }
}
