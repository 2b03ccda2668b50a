package com.ld.sdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.ld.sdk.common.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Read-only provider of the APKs downloaded into CommonUtils.getDownloadDir, for the installer:
 * content://&lt;authority&gt;/apk/&lt;name&gt;.
 */
public class ApkFileProvider extends ContentProvider {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Subclasses can override this first path segment; with "apk", a URI path must look like
     * /apk/<name>.
     */
    protected String pathName() {
        return "apk";
    }

    /**
     * Subclasses can override this to serve another directory; toFile compares each file's parent
     * against this exact File.
     */
    protected File downloadDir() {
        return CommonUtils.getDownloadDir(getContext());
    }

    private File toFile(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Any other shape is rejected, such as /apk, /apk/a/b or /other/x.apk.
        if (segments.size() != 2 || !pathName().equals(segments.get(0))) {
            throw new FileNotFoundException(uri.toString());
        }
        File dir = downloadDir();
        File file = new File(dir, segments.get(1));
        // A name that holds a path separator is rejected because its parent is then a subdirectory
        // rather than dir; isFile also rejects directories and missing files.
        if (!dir.equals(file.getParentFile()) || !file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored, and the file is always opened read-only.
        return ParcelFileDescriptor.open(toFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = toFile(uri);
        } catch (FileNotFoundException e) {
            // An unknown URI gives a null cursor rather than an exception, so callers must handle
            // null.
            return null;
        }
        // The cursor has exactly one row with the two openable columns; the projection, selection
        // and sort arguments are not applied.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return APK_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
