// Stands in for the push SDK's download task: what a message asks to download (url) and its state;
// it travels in intents. A task is the same task as another with its message id.
package cn.jpush.android.data;

import java.io.Serializable;

public class DownloadTask implements Serializable {
	public String messageId;
	public String title;
	public String url;
	public String contentText;
	public String filePath;
	public int downloadState;
	public boolean resumable;
	public boolean cancelled;
	public boolean needReport;

	public boolean isAppDownload() {
		return false;
	}

	public boolean isFileDownload() {
		return !isAppDownload();
	}

	public boolean canResume() {
		return resumable;
	}

	// where the downloaded file is, once it is
	public String getFilePath() {
		return filePath;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadTask && String.valueOf(messageId).equals(String.valueOf(((DownloadTask) o).messageId));
	}

	@Override
	public int hashCode() {
		return String.valueOf(messageId).hashCode();
	}
}
