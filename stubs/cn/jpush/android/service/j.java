// Stands in for the push SDK's click on a message's window, the modal one: opens the message.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.a.c;

public class j extends i {
	public j(PushReceiver receiver, Context context, c message) {
		super(receiver, context, message);
	}
}
