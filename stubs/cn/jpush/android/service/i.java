// Stands in for the push SDK's click on a message's window floating over the screen: opens the message.
package cn.jpush.android.service;

import android.content.Context;
import android.view.View;

import cn.jpush.android.a.c;

public class i implements View.OnClickListener {
	private final PushReceiver receiver;
	private final Context context;
	private final c message;

	public i(PushReceiver receiver, Context context, c message) {
		this.receiver = receiver;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		PushReceiver.access$2100(receiver, context, message);
	}
}
