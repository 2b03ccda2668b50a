/*
 * Holds the state of one download: source URL, target directory and file name, and byte counts.
 * From these it derives a percentage and the target File. Both sizes start at -2, which
 * getProgress treats as an unknown total.
 */
package cn.mibetia.supersdk.util.download;

import java.io.File;
import java.util.Locale;

public class DownloadInfo {

	// 下载地址
	private String url = "";

	// 文件名称
	private String fileName = "";

	// 文件路径
	private String directoryPath = "";

	// 文件总的大小
	private long totalSize = -2;

	// 当前下载大小
	private long currentSize = -2;

	public DownloadInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	@Override
	public String toString() {
		return "DownloadInfo{" +
			"url='" + url + '\'' +
			", fileName='" + fileName + '\'' +
			", directoryPath='" + directoryPath + '\'' +
			", totalSize=" + totalSize +
			", currentSize=" + currentSize +
			", progress=" + getProgress() + "% " +
			'}';
	}

	/**
	 * 返回当前下载的文件进度
	 */
	public float getProgress() {
		float progress;

		// A total of 0 or less returns 0. This avoids dividing by zero and covers the initial -2.
		if (totalSize <= 0) {
			return 0;
		}
		progress = currentSize * 100.0f / totalSize;
		// The value is rounded to two decimals through a US-locale string, so the decimal mark is
		// always a dot; 1234 of 5000 bytes gives 24.68. It is then clamped to 0..100.
		progress = Float.parseFloat(String.format(Locale.US, "%.2f", progress));
		if (progress < 0) progress = 0;
		if (progress > 100) progress = 100;

		return progress;
	}

	/**
	 * 获取下载的文件
	 */
	public File getFile() {
		// Joins the directory and name with the platform separator, so two empty fields give a
		// path that is only the separator.
		return new File(directoryPath + File.separator + fileName);
	}

}
