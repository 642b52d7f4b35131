// Stands in for the push SDK's click on a message of several shown in turn: opens the one tapped.
package cn.jpush.android.service;

import android.content.Context;
import android.view.View;

import cn.jpush.android.a.c;

public class g implements View.OnClickListener {
	private final PushReceiver receiver;
	private final Context context;
	private final c message;

	public g(PushReceiver receiver, Context context, c message) {
		this.receiver = receiver;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		PushReceiver.access$2100(receiver, context, view.getTag() instanceof c ? (c) view.getTag() : message);
	}
}
