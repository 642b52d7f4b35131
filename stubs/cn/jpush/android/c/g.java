// Stands in for the push SDK's floating window keeper: the window showing (a) and where the next one
// goes (c, d: left and top, in pixels).
package cn.jpush.android.c;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.jpush.android.ui.m;

public class g {
	public static m a;
	public static int c;
	public static int d;

	// an empty window; the next one goes from the middle of the screen
	public static void a(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		c = metrics.widthPixels / 2;
		d = metrics.heightPixels / 2;
		a = new m(context, null, false);
	}
}
