/*
 * Receives broadcasts and branches on the action string, matching it against entries of the z
 * table. Depending on the action it starts the push service, handles a finished download task,
 * forwards a message to the app's own receivers, shows a batch or a dialog of messages, or reacts
 * to a connectivity change. The static block fills z when the class loads, so every branch depends
 * on it. Messages of type cn.jpush.android.a.c move between branches as a serializable extra under
 * key z[31], and access$2100 chooses how one is presented. The connectivity and dialog branches
 * read and change shared static state: a_3, a.b, the PushService flags and the
 * cn.jpush.android.c.g fields.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.a_2;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Static message that the connectivity branch hands to cn.jpush.android.api.b.b when the
     * network becomes CONNECTED; nothing happens while it is null.
     */
    public static cn.jpush.android.a.c a_3 = null;

    /**
     * Picks how a message is shown. When B is 2 it opens PushActivity with extra z[34] set to true
     * and stops. Otherwise a non-empty P list yields an intent with action z[24] and category
     * z[14], which the z[24] branch of onReceive handles; an empty or null P lets
     * cn.jpush.android.c.a.a build the intent instead. For example, a message with 3 entries in P
     * that is not an n gets broadcast, while the same message as an n with non-empty Q goes to
     * startActivity.
     */
    static void access$2100(PushReceiver receiver, Context context, cn.jpush.android.a.c message) {
        Intent target;
        if (message.B == 2) {
            target = new Intent();
            target.putExtra(z[31], message);
            target.putExtra(z[34], true);
            target.setClass(context, PushActivity.class);
            // startActivity from a non-Activity context such as a receiver requires
            // FLAG_ACTIVITY_NEW_TASK.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);
            return;
        }

        boolean broadcast;
        if (message.P != null && message.P.size() > 0) {
            target = new Intent();
            target.putExtra(z[31], message);
            target.setAction(z[24]);
            target.addCategory(z[14]);
            broadcast = true;
        } else {
            target = cn.jpush.android.c.a.a(context, message, false);
            broadcast = false;
        }

        // a message of type n with content is always opened as an activity
        boolean hasContent = message instanceof cn.jpush.android.a.n
                && ((cn.jpush.android.a.n) message).Q.length() > 0;
        // Only the broadcast-built intent is ever broadcast; an intent from cn.jpush.android.c.a.a
        // is always started as an activity.
        if (broadcast && !hasContent) {
            context.sendBroadcast(target);
        } else {
            context.startActivity(target);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction can return null; the check below then skips every branch.
        String action = intent.getAction();
        new StringBuilder(z[25]).append(action).toString();
        cn.jpush.android.c.l.b();
        // No branch runs unless a_2.a returns true for the application context.
        if (a_2.a(context.getApplicationContext()) && action != null) {
            // After calls to q.a and e.c, PushService starts only when PushService.a() is true,
            // with an extras bundle whose key and value are both z[11].
            if (action.equals(z[7])) {
                cn.jpush.android.c.q.a(context);
                cn.jpush.android.c.e.c(context);
                if (PushService.a()) {
                    Intent target = new Intent(context, PushService.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString(z[11], z[11]);
                    target.putExtras(dataBundle);
                    context.startService(target);
                } else {
                    cn.jpush.android.c.l.c();
                }
            } else if (action.equals(z[0])) {
                // The task id is the data string with every occurrence of z[3] removed.
                // ServiceInterface.a runs before the empty check, so it runs even when no record
                // is found.
                String taskId = intent.getDataString().replace(z[3], "");
                String fetchedRecord = cn.jpush.android.a.b.a(context, taskId);
                ServiceInterface.a(context, q.a(taskId));
                if (!TextUtils.isEmpty(fetchedRecord)) {
                    String[] parts = fetchedRecord.split("");
                    String messageId = parts[0];

                    // The record's first part is the message id, reported with code 1002; a second
                    // part, when present, is the message type.
                    ServiceInterface.reportAction(messageId, 1002, context);
                    String messageType = "";
                    if (parts.length >= 2) {
                        messageType = parts[1];
                    }
                    // The check by cn.jpush.android.c.a.a is skipped for type z[28]; a false
                    // result is reported with code 1100.
                    if (!messageType.equals(z[28])) {
                        boolean isValid = cn.jpush.android.c.a.a(context, taskId, messageType);
                        if (!isValid) {
                            cn.jpush.android.c.l.b();
                            ServiceInterface.reportAction(messageId, 1100, context);
                        }
                    }
                    cn.jpush.android.api.b.a(context, messageId);
                }
            } else if (action.equals(z[16])) {
                // The data string is stripped of z[3] the same way as in the task branch, then
                // passed through q.b.
                String encodedPath = intent.getDataString().replace(z[3], "");
                ServiceInterface.a(context, q.b(encodedPath));
            } else if (action.equals(z[30])) {
                // Both PushService.g and PushService.a() must be true for ServiceInterface.g to
                // run.
                if (PushService.g && PushService.a()) {
                    ServiceInterface.g(context);
                }
            } else if (action.equals(z[13])) {
                final cn.jpush.android.a.c message = (cn.jpush.android.a.c) intent.getSerializableExtra(z[31]);
                // A null message, or one whose a() returns false, ends handling with nothing
                // reported.
                if (message == null || !message.a()) {
                    return;
                }

                // Code 1015 is reported first; then the file at path ac is opened with action
                // z[33] and MIME type z[12].
                ServiceInterface.reportAction(message.c, 1015, context);
                cn.jpush.android.a.g downloadMsg = (cn.jpush.android.a.g) message;
                Intent installIntent = new Intent();
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setAction(z[33]);
                installIntent.setDataAndType(Uri.fromFile(new File(downloadMsg.ac)), z[12]);
                context.startActivity(installIntent);
            } else if (action.startsWith(z[8])) {
                // Handling continues only when cn.jpush.android.c.a.h is false and
                // cn.jpush.android.c.a.i is true; every other case just logs.
                if (cn.jpush.android.c.a.h(context)) {
                    cn.jpush.android.c.l.c();
                } else if (!cn.jpush.android.c.a.i(context)) {
                    cn.jpush.android.c.l.c();
                } else {
                    String appKey = intent.getStringExtra(z[26]);
                    // When r.a returns true for the app key, or k.a returns no message, the method
                    // stops before abortBroadcast.
                    if (cn.jpush.android.c.r.a(appKey)) return;

                    String messageIdValue = intent.getStringExtra(z[1]);
                    cn.jpush.android.a.a msg = cn.jpush.android.a.k.a(context, appKey, intent.getStringExtra(z[4]), messageIdValue);
                    if (msg == null) return;

                    // A message with d_2 set gets f_2 set to true and is saved back through k.a.
                    if (msg.d_2) {
                        msg.f_2 = true;
                        cn.jpush.android.a.k.a(context, msg);
                    }
                    // On an ordered broadcast this keeps lower-priority receivers from getting it.
                    abortBroadcast();
                }
            } else if (action.startsWith(z[18])) {
                // The id from extra z[32] is reported with code 1000 before the forwarding check,
                // so it is reported even when forwarding is refused.
                String targetAction = intent.getStringExtra(z[32]);
                if (!cn.jpush.android.c.r.a(targetAction)) {
                    ServiceInterface.reportAction(targetAction, 1000, context);
                }

                // When cn.jpush.android.c.a.a returns false for z[27], the method logs, calls
                // cn.jpush.android.c.a.d and sends nothing.
                if (!cn.jpush.android.c.a.a(context, z[27], true)) {
                    cn.jpush.android.c.l.b(z[23], z[20]);
                    cn.jpush.android.c.a.d(context);
                    return;
                }

                // The forwarded intent carries every extra of the incoming one.
                Intent forwardIntent = new Intent(z[27]);
                forwardIntent.putExtras(intent.getExtras());
                String categoryExtra = intent.getStringExtra(z[9]);
                if (cn.jpush.android.c.r.a(categoryExtra)) {
                    // Without a z[9] extra the category is the package name. For example, package
                    // com.example.app gives category com.example.app and the permission
                    // com.example.app followed by z[17], so only receivers holding that permission
                    // get it.
                    categoryExtra = context.getPackageName();
                }

                forwardIntent.addCategory(categoryExtra);
                new StringBuilder(z[6]).append(categoryExtra).toString();
                cn.jpush.android.c.l.c();
                String permission = categoryExtra + z[17];
                context.sendBroadcast(forwardIntent, permission);
            } else if (action.equalsIgnoreCase(z[24])) {
                // An intent with no categories is logged and dropped.
                Set<String> categories = intent.getCategories();
                if (categories == null || categories.size() == 0) {
                    cn.jpush.android.c.l.e();
                    return;
                }

                for (String category : categories) {
                    new StringBuilder(z[10]).append(category).toString();
                    cn.jpush.android.c.l.c();
                    // Only category z[14] is handled, and handling returns, so any later
                    // categories are not looked at.
                    if (category.equals(z[14])) {
                        cn.jpush.android.a.c msgData = (cn.jpush.android.a.c) intent.getSerializableExtra(z[31]);
                        if (msgData == null) {
                            cn.jpush.android.c.l.e();
                            return;
                        }

                        // A message with x equal to 2 becomes x 1 and n 3 and is passed to
                        // cn.jpush.android.api.b.a before the batch is shown.
                        if (msgData.x == 2) {
                            msgData.x = 1;
                            msgData.n = 3;
                            cn.jpush.android.api.b.a(context, msgData);
                        }

                        ArrayList allMessages = msgData.P;
                        if (allMessages == null || allMessages.size() == 0) {
                            cn.jpush.android.c.l.e();
                            return;
                        }

                        // Rotation is true only when m is 1 or 2; any other m shows the batch
                        // without it.
                        boolean isRotation = (msgData.m == 1 || msgData.m == 2);
                        try {
                            cn.jpush.android.a.p batchDisplay = new cn.jpush.android.a.p(context, allMessages, msgData.u, isRotation);
                            batchDisplay.a(new g(this, context, msgData));
                            batchDisplay.a();
                        } catch (Exception e) {
                            cn.jpush.android.c.l.i();
                        }
                        return;
                    }
                }
            } else if (action.equalsIgnoreCase(z[2])) {
                // Without the z[22] extra the branch does nothing.
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(z[22]);
                if (networkInfo != null) {
                    new StringBuilder(z[21]).append(networkInfo.toString()).toString();
                    cn.jpush.android.c.l.a();

                    boolean isFailover =
                            intent.getBooleanExtra(z[19], false);
                    // When the z[19] extra is true, the branch does the same as DISCONNECTED: a.b
                    // becomes false and ServiceInterface.c runs, whatever the reported state.
                    if (isFailover) {
                        cn.jpush.android.c.l.a();
                        a.b = false;
                        ServiceInterface.c(context);
                    } else {
                        // A connected network sets a.b to true, resumes pending download tasks,
                        // calls ServiceInterface.a with 500 when PushService.h is set, and hands
                        // a_3 on when it is non-null.
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            ServiceInterface.j(context);
                            cn.jpush.android.c.l.a();
                            a.b = true;
                            if (DownloadService.hasPendingTasks()) {
                                DownloadService.resumeTasks(context);
                            }

                            if (PushService.h) {
                                ServiceInterface.a(context, 500);
                            }

                            if (a_3 != null) {
                                cn.jpush.android.api.b.b(context, a_3);
                            }
                        } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                            cn.jpush.android.c.l.a();
                            a.b = false;
                            ServiceInterface.c(context);
                        } else {
                            // States other than CONNECTED and DISCONNECTED are only logged; a.b
                            // keeps its value.
                            new StringBuilder(z[15]).append(networkInfo.getState()).append(z[5]).toString();
                            cn.jpush.android.c.l.a();
                        }
                    }
                }
            } else if (action.equalsIgnoreCase(z[29])) {
                cn.jpush.android.a.c msgData = (cn.jpush.android.a.c) intent.getSerializableExtra(z[31]);
                if (msgData == null) {
                    cn.jpush.android.c.l.e();
                    return;
                }

                // A message with B equal to 2 is ignored here.
                if (msgData.B == 2) {
                    return;
                } else if (msgData.B == 4) {
                    if (cn.jpush.android.c.g.a == null) {
                        cn.jpush.android.c.g.a(context);
                    }

                    // The existing g.a is first told e and then c, and is then replaced by a new
                    // dialog built with false.
                    cn.jpush.android.c.g.a.e();
                    if (cn.jpush.android.c.g.a != null) {
                        cn.jpush.android.c.g.a.c();
                    }

                    // B is reset to 0 and C, D set to 200 and 180; g.c drops by 50 and g.d by 45
                    // on each such message, so a g.c of 300 becomes 250.
                    msgData.B = 0;
                    msgData.C = 200;
                    msgData.D = 180;
                    cn.jpush.android.c.g.c -= 50;
                    cn.jpush.android.c.g.d -= 45;
                    cn.jpush.android.c.g.a = new cn.jpush.android.ui.m(context, msgData, false);
                    cn.jpush.android.c.g.a.a(new i(this, context, msgData));
                    cn.jpush.android.c.g.a.a();
                } else if (msgData.B == 5) {
                    // For B equal to 5, g.a gets b, then e, then listener h; a failure partway
                    // leaves the remaining calls undone.
                    if (cn.jpush.android.c.g.a == null) {
                        cn.jpush.android.c.g.a(context);
                    }

                    try {
                        cn.jpush.android.c.g.a.b();
                        cn.jpush.android.c.g.a.e();
                        cn.jpush.android.c.g.a.a(new h(this));
                    } catch (Exception e) {
                        // failures here are ignored
                    }
                } else {
                    // Any other B value gets a fresh dialog built with true and listener j, and
                    // code 1018 is reported after it is shown.
                    cn.jpush.android.ui.m messageDialog = new cn.jpush.android.ui.m(context, msgData, true);
                    messageDialog.a(new j(this, context, msgData));
                    messageDialog.a();
                    ServiceInterface.reportAction(msgData.c, 1018, context);
                }
            }
        }
    }

    /**
     * Indexed by position: z[k] is the result for entry k of the encoded array.
     */
    static final String[] z;

    // decodes the string table
    static {
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        // Holds 35 results, one per encoded entry.
        String[] decoded = new String[35];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                char key;
                // The key repeats every five characters: positions 0, 5 and 10 use '\f' and
                // position 1 uses 'q'; position 7 gives 7 % 5 = 2 and so uses '\036'.
                switch (j % 5) {
                    case 0:
                        key = '\f';
                        break;
                    case 1:
                        key = 'q';
                        break;
                    case 2:
                        key = '\036';
                        break;
                    case 3:
                        key = 'j';
                        break;
                    default:
                        key = 'b';
                        break;
                }
                // XOR with the same key twice gives back the starting character, so this step is
                // its own inverse.
                chars[j] = (char) (key ^ chars[j]);
            }
            // Interning makes equal results share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // z is assigned only after the whole loop, during class initialization, so no method sees
        // a partly filled table.
        z = decoded;
    }
}
