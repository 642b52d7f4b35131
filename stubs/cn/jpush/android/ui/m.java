// Stands in for the push SDK's message window: the message's text in a window of its size (C x D) put
// over the screen at c.g's place; modal windows take the focus.
package cn.jpush.android.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.a.c;
import cn.jpush.android.c.g;

public class m {
	private final WindowManager windowManager;
	private final TextView view;
	private final WindowManager.LayoutParams params;
	private boolean shown;

	public m(Context context, c message, boolean modal) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		view = new TextView(context);
		view.setTag(message);
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				modal ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = g.c;
		params.y = g.d;
		if (message != null) {
			view.setText(message.text);
			params.width = message.C > 0 ? message.C : WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = message.D > 0 ? message.D : WindowManager.LayoutParams.WRAP_CONTENT;
		}
	}

	public void a(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	// show
	public void a() {
		if (!shown) {
			windowManager.addView(view, params);
			shown = true;
		}
	}

	// hide
	public void b() {
		view.setVisibility(View.GONE);
	}

	// let go of its listener
	public void c() {
		view.setOnClickListener(null);
	}

	// take off the screen
	public void e() {
		if (shown) {
			windowManager.removeView(view);
			shown = false;
		}
	}
}
