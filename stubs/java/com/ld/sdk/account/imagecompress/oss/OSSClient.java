/*
 * Replaces the repackaged Aliyun OSS client (com.ld.sdk.account.imagecompress.oss): objects are
 * stored in a local folder instead of a bucket; only the members the SDK calls.
 */
package com.ld.sdk.account.imagecompress.oss;

import android.content.Context;

import com.ld.sdk.account.imagecompress.MyOSSAuthCredentialsProvider;
import com.ld.sdk.account.imagecompress.oss.callback.OSSCompletedCallback;
import com.ld.sdk.account.imagecompress.oss.internal.OSSAsyncTask;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts each object into &lt;files dir&gt;/oss/&lt;bucket&gt;/&lt;object key&gt; on a worker thread.
 */
public class OSSClient implements OSS {
    /**
     * Unlike the Aliyun client, nothing here reaches an endpoint: the constructor ignores
     * endpoint, credentials and configuration, each put gets its own thread, and failures always
     * arrive as a ClientException with a null ServiceException.
     */
    private final File root;

    public OSSClient(Context context, String endpoint, MyOSSAuthCredentialsProvider provider, ClientConfiguration conf) {
        root = new File(context.getFilesDir(), "oss");
    }

    public File getObjectFile(String bucket, String objectKey) {
        return new File(new File(root, bucket), objectKey);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    put(request, task);
                    // A cancel that lands after the last chunk is copied runs neither callback,
                    // whereas Aliyun reports cancellation through onFailure.
                    if (!task.isCanceled() && callback != null) {
                        callback.onSuccess(request, new PutObjectResult());
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(request, new ClientException(String.valueOf(e.getMessage()), e), null);
                    }
                }
            }
        }, "oss-put");
        thread.start();
        return task;
    }

    private void put(PutObjectRequest request, OSSAsyncTask<PutObjectResult> task) throws Exception {
        File source = new File(request.getUploadFilePath());
        File target = getObjectFile(request.getBucketName(), request.getObjectKey());
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        long total = source.length();
        long done = 0;
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (task.isCanceled()) {
                    throw new java.io.IOException("canceled");
                }
                out.write(buf, 0, n);
                done += n;
                if (request.getProgressCallback() != null) {
                    request.getProgressCallback().onProgress(request, done, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
