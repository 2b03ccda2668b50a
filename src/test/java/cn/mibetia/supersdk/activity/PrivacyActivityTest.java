/*
 * Robolectric test of PrivacyActivity's decline path. Pressing the left button shows a dialog
 * naming the user agreement and the privacy policy. Choosing its positive button then finishes the
 * activity and records the config's version 3 with NoticeManager.
 */
package cn.mibetia.supersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.qmsy.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import cn.mibetia.supersdk.antiaddiction.NoticeManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.util.ClickUtil;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void declineOffersTheAgreementsAndAgreeingThereRecordsTheVersion() throws Exception {
        SdkRuntime.initContext(RuntimeEnvironment.getApplication());
        // Clears ClickUtil's static lastClickTime by reflection, so a value left by an earlier
        // test in the same JVM can't bear on the click below.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        PrivacyConfig config = new PrivacyConfig();
        config.setVersion(3);
        config.setPolicy("http://127.0.0.1:9/privacy.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)
                .putExtra("config", config).putExtra("url", config.getUrl());
        // setup drives the activity through create, start and resume.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();

        activity.findViewById(R.id.super_left_btn).performClick();
        // Runs the tasks posted to the main looper, so the dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("《用户协议》") && message.contains("《隐私政策》"));

        // The positive button accepts the agreements from within the decline dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(3, NoticeManager.getInstance().getPptVersion());
    }
}
