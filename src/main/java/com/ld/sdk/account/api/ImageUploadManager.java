/*
 * Uploads images and feedback videos to an object storage bucket and reports the public URL of
 * each stored object through listeners: 1 for success, 0 plus a message for failure. init must run
 * first, since it builds the storage client and a Handler on the calling thread, and that Handler
 * receives every progress and result callback. Images go through compression, then size and suffix
 * checks, then upload, while videos go straight to the upload step. Avatar uploads also pass the
 * URL to AccountMgr and forward its reply. List uploads chain one image after another through a
 * shared index.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ld.sdk.account.imagecompress.CompressionPredicate;
import com.ld.sdk.account.imagecompress.Luban;
import com.ld.sdk.account.imagecompress.MyOSSAuthCredentialsProvider;
import com.ld.sdk.account.imagecompress.OnCompressListener;
import com.ld.sdk.account.imagecompress.oss.ClientConfiguration;
import com.ld.sdk.account.imagecompress.oss.ClientException;
import com.ld.sdk.account.imagecompress.oss.OSS;
import com.ld.sdk.account.imagecompress.oss.OSSClient;
import com.ld.sdk.account.imagecompress.oss.ServiceException;
import com.ld.sdk.account.imagecompress.oss.callback.OSSCompletedCallback;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.internal.OSSAsyncTask;
import com.ld.sdk.account.imagecompress.oss.model.ObjectMetadata;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectResult;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadManager {
    private static ImageUploadManager instance;

    /**
     * init passes this address to the credential provider together with the user ID.
     */
    public final static String stsServer = "https://api.vendor.example/aliyun/oss/policy";
    private String mUid;
    private OSS oss;
    private Handler mHandler;
    /**
     * Position in the list handled by onArticleImageListUpload. There is only one such field, so
     * each new list upload resets it.
     */
    private int currentIndex;
    private OSSAsyncTask mOSSAsyncTask;
    private Context mContext;
    private String mUserAgent;

    public final static String ENDPOINT = "https://oss-cn-shanghai.aliyuncs.com";
    public final static String BUCKET_NAME = "example-bucket";
    /**
     * Joined with the object key to form the URL given to listeners, for example DOMAIN_NAME +
     * "appimg/avatar/...".
     */
    public final static String DOMAIN_NAME = "https://store.vendor.example/";
    public final static String AVATAR_IMAGE_PATH = "appimg/avatar/";
    public final static String ARTICLE_IMAGE_PATH = "appimg/article/";
    public final static String VIDEO_PATH = "appimg/video/";
    public final static String FEEDBACK_PATH = "appimg/feedback/";

    /**
     * These negative codes mark fixed upload kinds. Any other type value is treated as an article
     * ID and written into the object name by checkImage.
     */
    public final static int AVATAR_IMAGE = -1;
    public final static int FEEDBACK_IMAGE = -2;
    public final static int FEEDBACK_VIDEO_IMAGE = -3;

    public synchronized static ImageUploadManager getInstance() {

        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    public void init(Context context, String uid)
    {
        // new Handler() binds to the Looper of the calling thread, so init must run on a thread
        // that has one, and all listener callbacks arrive there.
        mHandler = new Handler();
        mUid = uid;

        mContext = context;

        MyOSSAuthCredentialsProvider credentialProvider = new MyOSSAuthCredentialsProvider(stsServer, uid);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        conf.setHttpDnsEnable(false);
        oss = new OSSClient(context, ENDPOINT, credentialProvider, conf);
    }

    private void startUpload(final String filePath, final String fileName, final int type, final OSSProgressCallback<PutObjectRequest> callback,
                             final UploadImageListener listener)
    {
        // oss is only set in init, so null means init has not run or clearOSSClient was called.
        // The listener is told at once and nothing is uploaded.
        if(oss == null)
        {
            listener.callBack(0, "图片库未初始化");
            return;
        }

        final PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, fileName, filePath);

        ObjectMetadata metadata = new ObjectMetadata();
        // Videos get a MIME type from their file suffix, so "clip.avi" maps to video/x-msvideo. An
        // unknown suffix fails before any network call. All other types are sent as generic
        // binary.
        if(type == FEEDBACK_VIDEO_IMAGE)
        {
            int index = -1;
            String suffix = Utils.splitVideoName(filePath);

            switch (suffix)
            {
                case ".mp4":
                    index = 0;
                    break;
                case ".avi":
                    index = 1;
                    break;
                case ".wmv":
                    index = 2;
                    break;
                case ".3gp":
                    index = 3;
                    break;
            }

            switch (index)
            {
                case 0:
                    metadata.setContentType("video/mp4");
                    break;
                case 1:
                    metadata.setContentType("video/x-msvideo");
                    break;
                case 2:
                    metadata.setContentType("video/x-ms-wmv");
                    break;
                case 3:
                    metadata.setContentType("video/3gpp");
                    break;
                default:
                    listener.callBack(0, "不支持该视频格式");
                    return;
            }
        }
        else
            metadata.setContentType("application/octet-stream");

        // Every upload carries the same User-Agent header, computed once by getUserAgent.
        metadata.setHeader("User-Agent", getUserAgent());
        put.setMetadata(metadata);

        // Progress events are re-posted through mHandler so the caller's callback runs on the init
        // thread. A null progress callback is allowed.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onProgress(request, currentSize, totalSize);
                    }
                });
            }
        });

        // Starts the upload asynchronously and keeps the task for cancelTask. This method returns
        // before any result arrives.
        mOSSAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The public URL is the domain plus the object key, for example
                        // DOMAIN_NAME + "appimg/feedback/" + time + "_" + uid + ".jpg".
                        String imgUrl = DOMAIN_NAME + request.getObjectKey();
                        // Avatars are not reported directly. The URL goes to
                        // AccountMgr.uploadPortrait, and that call's result and data are passed to
                        // the listener instead.
                        if(type == AVATAR_IMAGE)
                        {
                            AccountMgr.getInstance().uploadPortrait(imgUrl, new RequestListener() {
                                @Override
                                public void callback(int result, String data) {
                                    listener.callBack(result, data);
                                }
                            });
                        }
                        else
                        {
                            listener.callBack(1, imgUrl);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("FileUpload", "onFailure " + clientExcepion.getMessage());
                            listener.callBack(0, "上传失败，网络异常");
                        }
                    });
                    clientExcepion.printStackTrace();
                }
                // Client and service errors are checked separately, so if both are present the
                // listener is called twice.
                if (serviceException != null) {
                    // 服务异常。

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.callBack(0, "上传失败，" + serviceException.getRawMessage() + "，错误码 " + serviceException.getErrorCode());
                        }
                    });
                }
            }
        });
    }

    /**
     * articleId becomes part of the object name: "appimg/article/" + articleId + "_" + time + "_"
     * + uid + suffix.
     */
    public void onArticleImageUpload(String filePath, int articleId, OSSProgressCallback<PutObjectRequest> callback,
                                     UploadImageListener listener)
    {
        compressImage(filePath, articleId, ARTICLE_IMAGE_PATH, callback, listener);
    }

    public void onAvatarImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback,
                                    UploadImageListener listener)
    {
        compressImage(filePath, AVATAR_IMAGE, AVATAR_IMAGE_PATH, callback, listener);
    }

    public void onFeedbackImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback,
                                          UploadImageListener listener)
    {
        compressImage(filePath, FEEDBACK_IMAGE, FEEDBACK_PATH, callback, listener);
    }

    /**
     * Videos are neither compressed nor size-checked. The object name is VIDEO_PATH + time + "_" +
     * uid + the original suffix.
     */
    public void onFeedbackVideoUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback,
                                      UploadImageListener listener)
    {
        String suffix = Utils.splitVideoName(filePath);
        String fileName = VIDEO_PATH + Utils.getDateTimeFromMillisecond() + "_" + mUid + suffix;
        startUpload(filePath, fileName, FEEDBACK_VIDEO_IMAGE, callback, listener);
    }

    /**
     * Uploads the paths one at a time. Each completion increments currentIndex and either starts
     * the next path or, once the index equals the list size, reports 1 with all collected URLs.
     * With three paths, the third success makes currentIndex 3 and triggers the final callback.
     * The first failure is passed on with a null list and stops the chain. With a null listener, a
     * failure goes unreported and the chain moves on. dir serves as the storage folder and also
     * selects the size limit in checkImage.
     */
    public void onArticleImageListUpload(final List<String> list, final int articleId, final String dir,
                                         final OSSProgressCallback<PutObjectRequest> callback,
                                         final UploadImageListListener listener)
    {
        // A null or empty list is reported as a failure at once. The listener is called here
        // without a null check.
        if(list == null || list.size() == 0)
        {
            listener.callBack(0, "列表为空", null);
            return;
        }
        currentIndex = 0;
        final List<String> imageList = new ArrayList<>();
        UploadImageListener taskListener = new UploadImageListener() {
            @Override
            public void callBack(int result, String data) {
                currentIndex++;

                if(result == 1)
                    imageList.add(data);
                else if(listener != null)
                {
                    listener.callBack(result, data, null);
                    return;
                }

                if(currentIndex == list.size())
                {
                    if(listener != null)
                    {
                        listener.callBack(1, "上传成功", imageList);
                    }
                    return;
                }
                // this refers to taskListener itself, so the next image reports back into the same
                // counter and URL list.
                compressImage(list.get(currentIndex), articleId, dir, callback,this);
            }
        };

        compressImage(list.get(currentIndex), articleId, dir, callback, taskListener);
    }

    private void checkImage(final String path, int type, final String apiType, final OSSProgressCallback<PutObjectRequest> callback,
                            final UploadImageListener listener)
    {
        String fileName = "";
        String suffix = "";
        // A size of 0 is rejected with the size-lookup failure message.
        long fileSize = Utils.getFileSizeByPath(path);
        if(fileSize == 0)
        {
            listener.callBack(0, "获取文件大小失败");
            return;
        }

        // Limits apply to the compressed file, in bytes. Avatars over 512 * 1024 = 524288 bytes
        // fail, while article and feedback images may reach 1048576 bytes. Any other folder has no
        // limit here.
        if(fileSize > 512 * 1024 && apiType.equals(AVATAR_IMAGE_PATH))
        {
            listener.callBack(0, "图片大小不能超过500K");
            return;
        }

        if(fileSize > 1024 * 1024 && (apiType.equals(ARTICLE_IMAGE_PATH) || apiType.equals(FEEDBACK_PATH)))
        {
            listener.callBack(0, "图片大小不能超过1MB");
            return;
        }

        // The suffix includes the dot, matching the ".mp4" style cases in startUpload. An empty
        // suffix stops the upload.
        suffix = Utils.splitVideoName(path);
        if(suffix.equals("")) {
            listener.callBack(0, "获取图片后缀失败");
            return;
        }

        // Avatar and feedback names are folder + time + "_" + uid + suffix. Any other type puts
        // its value first, so article 42 gives "appimg/article/42_" + time + "_" + uid + suffix.
        if(type == AVATAR_IMAGE || type == FEEDBACK_IMAGE)
            fileName = apiType + Utils.getDateTimeFromMillisecond() + "_" + mUid + suffix;
        else
            fileName = apiType + type + "_" + Utils.getDateTimeFromMillisecond() + "_" + mUid + suffix;
        startUpload(path, fileName, type, callback, listener);
    }

    private void compressImage(final String path, final int type, final String apiType, final OSSProgressCallback<PutObjectRequest> callback,
                               final UploadImageListener listener)
    {
        // The compressed file goes to the app's external cache folder when one exists. Otherwise
        // the source path is passed as the target.
        String cacheDir = path;
        try {
            if(mContext != null && mContext.getExternalCacheDir() != null)
                cacheDir = mContext.getExternalCacheDir().getAbsolutePath();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        Luban.with(mContext)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(cacheDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false leaves empty paths and GIFs, in any letter case, out of
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The checks run on the compressed output, so the size limits in
                        // checkImage apply to the file after compression.
                        String comPressPath = file.getPath();

                        checkImage(comPressPath, type, apiType, callback, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error ends the upload as a failure, and nothing is sent to
                        // storage.
                        listener.callBack(0, "压缩图片失败");
                    }
                }).launch();
    }

    private String getUserAgent()
    {
        final String defaultUserAgent = "Mozilla/5.0 (Linux; Android 5.1.1; oppo r9tm Build/LYZ28N) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/39.0.0.0 Safari/537.36";
        final String cnUserAgent = "Dalvik/2.1.0 (Linux; U; Android 5.1.1; xiaomi 6 Build/LMY48Z)";
        if (mUserAgent == null || mUserAgent.equals("")) {
            StringBuilder sb = new StringBuilder();
            String userAgent = System.getProperty("http.agent");
            if (userAgent == null) {
                mUserAgent = defaultUserAgent;
                return defaultUserAgent;
            }
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            mUserAgent = sb.toString();
            if (Utils.isChinese(mUserAgent)) {
                mUserAgent = cnUserAgent;
                return cnUserAgent;
            }
        }
        return mUserAgent;
    }

    public void cancelTask()
    {
        // Only the most recent task is held, and nothing happens if no upload has started yet.
        if (mOSSAsyncTask != null)
            mOSSAsyncTask.cancel();
    }

    /**
     * After this, every upload fails at once with the not-initialized message until init is called
     * again.
     */
    public void clearOSSClient()
    {
        oss = null;
    }
}
