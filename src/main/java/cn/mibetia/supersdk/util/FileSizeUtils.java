/*
 * File and asset helpers plus a byte-size formatter. The text readers join lines with "\n" and
 * turn any failure into null. The writer and the copier report success as a boolean and create
 * missing parent directories first. Every opened stream is closed through StreamUtil.closeQuietly
 * in a finally block.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * 文件读写与大小格式化
 */
public class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** 读取 assets 文本, 去掉首尾空白; 不存在时返回 null */
    public static String readAsset(Context context, String path) {
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // readLine strips each line ending, so "\r\n" files come back with "\n" only; the
            // final trim also drops blank lines and spaces at either end.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator goes before every line but the first, so the result has no
                // trailing newline.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
            return builder.toString().trim();
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    /** 不存在或读取失败时返回 null */
    public static StringBuilder readFileContent(String path, String charset) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, and both give null.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // An unsupported charset name throws here and is caught, which also gives null.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
            // Unlike readAsset, the text is not trimmed and comes back as the builder itself.
            return builder;
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(reader);
        }
    }

    public static boolean writeFileContent(String path, String text, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If mkdirs fails, the FileOutputStream below throws, which is caught and returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // append true adds text after the existing contents and false replaces them; the text
            // is always written as UTF-8.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(writer);
        }
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there; children go first because only an empty directory can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean copyAssetToFile(Context context, String asset, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(asset);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // out is closed before delete so the partial copy can be removed, then set to null so
            // the finally block does not close it a second time.
            StreamUtil.closeQuietly(out);
            out = null;
            dest.delete();
            return false;
        } finally {
            StreamUtil.closeQuietly(in, out);
        }
    }

    /** 例如 0 为 "0.0KB", 1536 为 "1.5KB", 3145728 为 "3.0MB" */
    public static String formatSize(long size) {
        // Sizes below 1024 KB show as KB and below 1024 MB as MB, otherwise as GB with two
        // decimals; for example 5368709120 bytes is 5120 MB and gives "5.00GB", and 1023 bytes
        // gives "1.0KB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
