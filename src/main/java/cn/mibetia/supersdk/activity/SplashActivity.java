/*
 * Shows the start-up splash, either a cached video or a series of static images, then runs an
 * optional privacy check and moves on. loadParams copies the bundled video into the cache when
 * needed, and setupSplash picks the video path if that copy exists and the image path otherwise.
 * The image path animates the super splash in, holds it, fades it out, then fades in the channel
 * image and waits splashDuration; steps whose images or config flags are missing are skipped. The
 * video path ends in the channel image or goes straight on. Both paths reach
 * checkPrivacyThenProceed, and proceedToNext either calls the channel's splash callback or starts
 * the welcome action, then finishes.
 */
package cn.mibetia.supersdk.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.mibetia.supersdk.antiaddiction.ChannelManager;
import cn.mibetia.supersdk.antiaddiction.ConfigManager;
import cn.mibetia.supersdk.antiaddiction.NoticeManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.AssetUtil;
import cn.mibetia.supersdk.util.DensityUtil;
import cn.mibetia.supersdk.util.FileSizeUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.SpUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页 activity
 */

public class SplashActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Log tag shared by the Log.d calls in this class.
     */
    private static final String TAG = LogUtil.makeLogTag("SplashActivity");

    private static final String LOGO_ASSET_PATH = "supersdk/ewan_supersdk_splash_logo.png";
    private static final String CONTENT_ASSET_PATH = "supersdk/ewan_supersdk_splash_content.png";
    private static final String TEXT_ASSET_PATH = "supersdk/ewan_supersdk_splash_text.png";
    private static final String IMAGE_ASSET_PATH = "supersdk/ewan_supersdk_splash_image.png";

    /**
     * Intent action started by proceedToNext when delaySplash is false.
     */
    private String welcomeAction;
    /**
     * Milliseconds the channel image stays before moving on; it defaults to 0, so with no stored
     * value scheduleFinish fires almost at once.
     */
    private long splashDuration;

    /**
     * These three flags are set during setup and read later by the animation and playback
     * callbacks to choose the next step.
     */
    private boolean showSuperSplash;
    private boolean showChannelSplash;
    private boolean delaySplash;
    /**
     * Cache copy of the bundled video; its name contains the app version code, so a new version
     * code leads to a fresh copy.
     */
    private File videoFile;

    private ImageView logoView;
    private ImageView contentView;
    private ImageView textImageView;
    private ImageView imageView;
    private VideoView videoView;
    private View splashBackground;
    private View videoBackground;
    private View videoStub;
    private View splashRoot;

    /**
     * Starts through SdkRuntime rather than this context's own startActivity.
     */
    public static void start(Context context) {
        SdkRuntime.startActivity(context, SplashActivity.class);
    }

    @Override
    protected boolean hideNavigationBar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("super_activity_splash"));
        loadParams(savedInstanceState);
        initViews();
        setupSplash();
    }

    private void loadParams(Bundle savedInstanceState) {
        // Sets the shared runtime context if it is not set yet, because later steps such as the
        // stay-time lookup read SdkRuntime.getContext().
        if (SdkRuntime.getContext() == null) {
            SdkRuntime.initContext(this);
        }
        welcomeAction = SpUtil.getString(this, "EWAN_SUPERSDK_WELCOME_UID");
        splashDuration = SpUtil.getLong(this, "EWAN_SUPERSDK_WELCOME_TIMES", 0L);
        Log.d(TAG, "SuperSDK Splash: action = " + welcomeAction
                + ", duration = " + splashDuration);
        // For version code 12 the name ends in "_12_483.mp4" under the splash folder of the cache
        // dir.
        String videoName = String.format(
                "supersdk/splash/ewan_supersdk_splash_video_%d_%d.mp4",
                ApkUtils.getAppVersionCode(this), 483);
        videoFile = new File(getCacheDir(), videoName);
        // When the file for the current name is missing, the whole splash cache folder is deleted
        // first to drop copies under other names, then the asset is copied in; hasVideoFile later
        // checks whether the copy exists.
        if (!videoFile.exists()) {
            FileSizeUtils.deleteFile(new File(getCacheDir(), "supersdk/splash")
                    .getAbsolutePath());
            FileSizeUtils.copyAssetToFile(this,
                    "supersdk/ewan_supersdk_splash_video.mp4", videoFile);
        }
    }

    private void initViews() {
        splashRoot = findView("super_splash_root");
        imageView = findView("super_splash_iv");
        splashBackground = findView("super_splash_bg");
        logoView = findView("super_splash_logo");
        textImageView = findView("super_splash_text");
        contentView = findView("super_splash_content");
        videoBackground = findView("super_video_bg");
        videoView = findView("super_video_view");
        videoStub = findView("super_video_stub");
    }

    private void setupSplash() {
        // Background colour comes from preferences, white by default; Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        String bgColor = SpUtil.getStringWithDefault(this, "EWAN_SUPERSDK_SPLASH_COLOR", "#FFFFFF");
        int color = Color.parseColor(bgColor);
        splashRoot.setBackgroundColor(color);
        if (hasVideoFile()) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            videoBackground.setBackgroundColor(color);
            videoStub.setBackgroundColor(color);
            // In video mode the image views are hidden and the stub covers the video until
            // onPrepared sees the first frame render; the channel image is still prepared so it
            // can follow the video.
            hideView(splashBackground, true);
            hideView(textImageView, true);
            hideView(imageView, true);
            showView(videoStub);
            showView(videoBackground);
            prepareChannelSplash();
            // delaySplash is read on both paths because proceedToNext needs it whichever one runs.
            delaySplash = ConfigManager.getInstance(this).isDelaySplash();
            setupVideo();
        } else {
            // Without a video file, the video container is hidden and the image sequence runs
            // instead.
            hideView(videoBackground, true);
            showStaticSplash();
        }
    }

    private void setupVideo() {
        // The controller is attached but hidden, so no playback controls appear over the splash.
        MediaController videoController = new MediaController(this, false);
        videoController.setVisibility(View.GONE);
        videoView.setMediaController(videoController);
        videoView.setVideoPath(videoFile.getAbsolutePath());
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    /**
     * A video file that was never copied, or that has been deleted, sends setupSplash down the
     * image path.
     */
    private boolean hasVideoFile() {
        return videoFile != null && videoFile.exists();
    }

    private void showStaticSplash() {
        prepareSuperSplash();
        prepareChannelSplash();
        delaySplash = ConfigManager.getInstance(this).isDelaySplash();
        Log.d(TAG, "initViews: showSuperSplash = " + showSuperSplash
                + ", showChannelSplash = " + showChannelSplash
                + ", isDelaySplash = " + delaySplash);
        // Preference order: the animated super splash (which later leads on to the channel image),
        // then the channel image alone, then straight to the privacy check.
        if (showSuperSplash) {
            playSuperSplashIn();
        } else if (showChannelSplash) {
            // When shown alone, the channel image appears without the fade-in and is held for
            // splashDuration.
            imageView.setVisibility(View.VISIBLE);
            scheduleFinish();
        } else {
            checkPrivacyThenProceed();
        }
    }

    private void prepareSuperSplash() {
        Bitmap logo = loadBitmap(LOGO_ASSET_PATH);
        Bitmap content = loadBitmap(CONTENT_ASSET_PATH);
        Bitmap text = loadBitmap(TEXT_ASSET_PATH);
        // The text image is optional and set separately from the logo; a missing one is hidden.
        if (text != null) {
            textImageView.setImageBitmap(text);
        } else {
            textImageView.setVisibility(View.GONE);
        }
        // The super splash needs both the logo and content images plus the config flag; otherwise
        // its container is hidden and the flag is cleared.
        if (logo == null || content == null ||
                !ConfigManager.getInstance(this).isShowSuperSplash()) {
            showSuperSplash = false;
            splashBackground.setVisibility(View.GONE);
        } else {
            logoView.setImageBitmap(logo);
            contentView.setImageBitmap(content);
            showSuperSplash = true;
        }
    }

    /**
     * The channel image is used only if it loads and the config allows it; showChannelSplash
     * records the outcome for later steps.
     */
    private void prepareChannelSplash() {
        Bitmap background = loadBitmap(IMAGE_ASSET_PATH);
        if (background != null && ConfigManager.getInstance(this).isShowChannelSplash()) {
            imageView.setImageBitmap(background);
            showChannelSplash = true;
        } else {
            showChannelSplash = false;
        }
    }

    private void playSuperSplashIn() {
        // Guard for a call with the super splash turned off; it falls through to the channel image
        // or beyond.
        if (!showSuperSplash) {
            showChannelOrNext();
            return;
        }
        // The first phase scales the container from 0 to 0.8 over 500 ms; playLogoAnimation takes
        // it from 0.8 to full size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                splashBackground, "scaleX", 0f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                splashBackground, "scaleY", 0f, 0.8f);
        AnimatorSet inAnimator = new AnimatorSet();
        inAnimator.setDuration(500);
        inAnimator.setInterpolator(new LinearInterpolator());
        inAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                splashBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playLogoAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        inAnimator.play(scaleX).with(scaleY);
        inAnimator.start();
    }

    private void playLogoAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                splashBackground, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                splashBackground, "scaleY", 0.8f, 1f);
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(
                textImageView, "alpha", 0f, 1f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(
                logoView, "rotation", -20f, 0f);
        // The logo rises by 40dp and comes back down while turning from -20 to 0 degrees, all
        // within the same 300 ms as the scale and text fade-in.
        ObjectAnimator jump = ObjectAnimator.ofFloat(
                logoView, "translationY", 0f,
                -DensityUtil.dip2px(this, 40.0F), 0f);
        AnimatorSet logoAnimator = new AnimatorSet();
        logoAnimator.setDuration(300);
        logoAnimator.setInterpolator(new LinearInterpolator());
        logoAnimator.play(scaleX).with(scaleY)
                .with(rotate).with(jump).with(textAlpha);
        logoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                textImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Holds the finished splash for the configured stay time, in milliseconds, before
                // fading it out.
                splashBackground.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutSuperSplash();
                    }
                }, ConfigManager.getInstance(SdkRuntime.getContext()).getSplashStayTime());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        logoAnimator.start();
    }

    /**
     * Fades the super splash and its text together over 300 ms, then hides both before the next
     * step.
     */
    private void fadeOutSuperSplash() {
        ObjectAnimator superFade = ObjectAnimator.ofFloat(
                splashBackground, "alpha", 1f, 0f);
        ObjectAnimator textFade = ObjectAnimator.ofFloat(
                textImageView, "alpha", 1f, 0f);
        AnimatorSet fadeAnimator = new AnimatorSet();
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.play(superFade).with(textFade);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both views are set to GONE after fading, so they no longer take part in layout
                // during the channel step.
                splashBackground.setVisibility(View.GONE);
                textImageView.setVisibility(View.GONE);
                showChannelOrNext();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeAnimator.start();
    }

    private void showChannelOrNext() {
        // With no channel image, the flow goes straight to the privacy check.
        if (!showChannelSplash) {
            checkPrivacyThenProceed();
            return;
        }
        ObjectAnimator inAlpha = ObjectAnimator.ofFloat(
                imageView, "alpha", 0f, 1f);
        AnimatorSet channelAnimator = new AnimatorSet();
        channelAnimator.setDuration(300);
        channelAnimator.setInterpolator(new LinearInterpolator());
        channelAnimator.play(inAlpha);
        channelAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                scheduleFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        channelAnimator.start();
    }

    private void scheduleFinish() {
        // The timer task runs on a background thread, so the next step is posted to the UI thread;
        // cancel() ends this task after its single run.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                SdkRuntime.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPrivacyThenProceed();
                    }
                });
                cancel();
            }
        }, splashDuration);
    }

    /**
     * Thin wrapper so that every asset image goes through AssetUtil with this activity as the
     * context.
     */
    private Bitmap loadBitmap(String assetPath) {
        return AssetUtil.getBitmap(this, assetPath);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The video is shrunk only when it is larger than the view in some dimension, dividing
        // both sides by the larger ratio and rounding up. For example, 1920x1080 in a 1080x1920
        // view gives ratios 1.78 and 0.56, so the scale is 1.78 and the size is 1080x608.
        int mediaWidth = mediaPlayer.getVideoWidth();
        int mediaHeight = mediaPlayer.getVideoHeight();
        int surfaceWidth = videoView.getWidth();
        int surfaceHeight = videoView.getHeight();
        if (mediaWidth > surfaceWidth || mediaHeight > surfaceHeight) {
            float widthRatio = mediaWidth / (float) surfaceWidth;
            float heightRatio = mediaHeight / (float) surfaceHeight;
            float scale = Math.max(widthRatio, heightRatio);
            int finalWidth = (int) Math.ceil(mediaWidth / scale);
            int finalHeight = (int) Math.ceil(mediaHeight / scale);
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = finalWidth;
            params.height = finalHeight;
            videoView.setLayoutParams(params);
        }
        // The stub over the video is hidden only once the first video frame is rendered.
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideView(videoStub, true);
                    return true;
                }
                return false;
            }
        });
        // Playback starts after the configured video delay, on the UI thread.
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.start();
            }
        }, ConfigManager.getInstance(this).getVideoDelay());
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the video ends, it fades into the channel image if one was prepared; otherwise the
        // flow goes straight to the privacy check.
        if (showChannelSplash) {
            fadeOutVideo();
        } else {
            checkPrivacyThenProceed();
        }
    }

    /**
     * Fades the video container out over 300 ms, hides it, then continues with the channel image
     * step.
     */
    private void fadeOutVideo() {
        ObjectAnimator videoFade = ObjectAnimator.ofFloat(
                videoBackground, "alpha", 1f, 0f);
        AnimatorSet fadeAnimator = new AnimatorSet();
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.play(videoFade);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                videoBackground.setVisibility(View.GONE);
                showChannelOrNext();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeAnimator.start();
    }

    private void checkPrivacyThenProceed() {
        // The privacy check runs only when both config flags are on; proceedToNext runs when
        // NoticeManager calls back.
        if (ConfigManager.getInstance(this).isPrivacyEnabled() &&
                ConfigManager.getInstance(this).isCheckPrivacyOnSplash()) {
            NoticeManager.getInstance().checkPrivacy(
                    new SimpleCallback() {
                        @Override
                        public void callback(Object data) {
                            onPrivacyChecked((Boolean) data);
                        }

                        public void onPrivacyChecked(Boolean result) {
                            proceedToNext();
                        }
                    });
        } else {
            proceedToNext();
        }
    }

    private void proceedToNext() {
        // With delaySplash, the channel's splash callback takes over instead of starting the
        // welcome action; in both cases this activity then finishes.
        if (delaySplash) {
            ChannelManager.getInstance().getSplashCallback().callback(null);
        } else {
            startActivity(new Intent(welcomeAction));
        }
        finishSelf();
    }
}
