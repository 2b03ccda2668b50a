/*
 * Exercises UpdateDialog's download flow against files served by a StandInServer. setUp resets the
 * server and click guard, initialises SdkRuntime, clears init data, grants external-storage write,
 * and reports a connected mobile network, so starting a download first asks to confirm data use.
 * One test resumes a half-written APK and expects an install intent; the other cancels a large
 * download and expects it paused with nothing installed. Both poll the main looper every 20 ms
 * with a 10 s wall-clock limit.
 */
package cn.mibetia.supersdk.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.qmsy.ld.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.config.constant.PathConfig;
import cn.mibetia.supersdk.util.ClickUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.reset();
        // clicks of earlier tests must not count as a fast double click
        ClickUtil.isFastClick();
        // Moving the looper clock one second after the recorded click keeps the first press of
        // each test outside the fast-click window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app = RuntimeEnvironment.getApplication();
        SdkRuntime.initContext(app);
        AppController.getInstance().getGlobalData(app).setInitData(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's network shadow reports an active, connected TYPE_MOBILE network, which
        // makes the dialog show its mobile-data confirmation.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void updateResumesPartialApkOnMobileConfirmAndInstalls() throws Exception {
        // 300 * 1024 = 307200 random bytes from the fixed seed 7, so the content is the same on
        // every run.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        String url = server.files.put("update.apk", apk);
        File dir = new File(PathConfig.DOWNLOAD_DIR);
        dir.mkdirs();
        // The name carries the full length, here update[307200].apk. Only the first 153600 bytes
        // are written, so the final byte-for-byte comparison fails if the resume skips or repeats
        // any range.
        File partial = new File(dir, "update[" + apk.length + "].apk");
        FileOutputStream out = new FileOutputStream(partial);
        out.write(apk, 0, apk.length / 2);
        out.close();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.showUpdateDialog(activity, url, apk.length, "", false, false, null);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        TextView right = dialog.findViewById(R.id.super_right_btn);
        // The right button reads as "update" before the download and as "install" once it has
        // finished.
        assertEquals("立即更新", right.getText().toString());
        right.performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为移动网络，继续下载将消耗流量，是否继续？", shadowOf(confirm).getMessage().toString());
        // Confirming the mobile-data prompt starts the download.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        long end = System.currentTimeMillis() + 10000;
        Intent install;
        // getNextStartedActivity removes and returns one started intent, or null, so the loop ends
        // at the first activity the dialog starts.
        while ((install = shadowOf(app).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no install after download");
            }
            Thread.sleep(20);
        }
        assertEquals(install.toString(), Intent.ACTION_VIEW, install.getAction());
        // The install URI must use the fileprovider authority and the path download/<partial
        // name>, so the APK was completed in place rather than under a new name.
        assertEquals("com.qmsy.ld.supersdk.fileprovider", install.getData().getAuthority());
        assertEquals(Arrays.asList("download", partial.getName()), install.getData().getPathSegments());
        assertArrayEquals(apk, Files.readAllBytes(partial.toPath()));
        assertEquals("立即安装", right.getText().toString());
    }

    @Test
    public void cancelStopsTheDownloadAndNothingIsInstalled() throws Exception {
        // 8 MiB of zeros keeps the download running long enough for cancel to land mid-transfer.
        String url = server.files.put("update.apk", new byte[8 * 1024 * 1024]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.showUpdateDialog(activity, url, 8 * 1024 * 1024, "", false, false, null);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.super_right_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView left = dialog.findViewById(R.id.super_left_btn);
        assertEquals("取消", left.getText().toString());
        // A second of looper time lets the download get going and clears the click guard before
        // cancel is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        left.performClick();
        // After cancel, the right button offers to continue the download.
        assertEquals("继续下载", ((TextView) dialog.findViewById(R.id.super_right_btn)).getText().toString());

        TextView progress = dialog.findViewById(R.id.super_progress_tv);
        long end = System.currentTimeMillis() + 10000;
        // The progress text switches to the paused prefix only once the download has actually
        // stopped, so the loop waits for it.
        while (!progress.getText().toString().startsWith("下载已暂停")) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("download not stopped: " + progress.getText());
            }
            Thread.sleep(20);
        }
        // null means no activity was started, so no install was launched.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
