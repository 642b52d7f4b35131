// Stands in for the push SDK's table of the resources its notifications use.
package cn.jpush.android;

public class AppResources {
	public static int notificationIcon = android.R.drawable.stat_sys_download_done;
}
