// Stands in for the push SDK's task that downloads an app: which package and version it brings, its
// label, and whether to notify and to install when done.
package cn.jpush.android.data;

public class AppDownloadTask extends DownloadTask {
	public String packageName;
	public String targetPackage;
	public int targetVersion;
	public boolean hasCustomLabel;
	public String customLabel;
	public boolean showNotification;
	public boolean autoInstall;

	@Override
	public boolean isAppDownload() {
		return true;
	}
}
