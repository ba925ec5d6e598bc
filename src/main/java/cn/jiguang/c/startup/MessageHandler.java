/*
 * Runs connection and data-cache events for a ConnectionManager on the looper it is built with,
 * one message at a time. Each message is logged first. If its bundle carries a non-empty tag other
 * than CoreConfig.tag, it goes to MessageDispatcher. Otherwise its what code is matched to a
 * ConnectionManager callback, a DataCache call or a report. Some codes post follow-up codes back
 * to this same handler. Exceptions thrown after the log line are swallowed. Bundle keys and log
 * text come from a fifteen-entry table decoded at class load.
 */
package cn.jiguang.c.startup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.analytics.channel.ChannelController;
import cn.jiguang.core.CoreConfig;
import cn.jiguang.c.connect.MessageDispatcher;
import cn.jiguang.c.connect.SdkReportManager;
import cn.jiguang.c.connect.ServerRegistrar;
import cn.jiguang.logging.Logger;
import cn.jiguang.utils.DeviceInfo;
import cn.jiguang.utils.StringUtils;

final class MessageHandler extends Handler {
    /**
     * Fifteen entries: index 0 is the log tag for every message here, 4 is the bundle key for the
     * long passed to the connection callbacks, and 14 is the key of the routing tag.
     */
    private static final String[] str_pool;
    /**
     * Supplies the context, the executor and the connection callbacks; the handler reads it but
     * never reassigns it.
     */
    final ConnectionManager owner;

    // Builds the string table by XOR-decoding each entry with a five-step key
    static {
        String[] decoded = new String[15];
        String line = "";
        int phase = -1;
        int pos = 0;
        outer:
        while (true) {
            char[] chars = line.toCharArray();
            int len = chars.length;
            int start = 0;
            int needDecode = len <= 1 ? 1 : 0;
            while (true) {
                if (needDecode != 0) {
                    int start2 = start;
                    while (true) {
                        // Character k of each entry is XORed with the key entry for k % 5; start
                        // advances one character per pass until it reaches the entry length.
                        char c = chars[start];
                        int mod = start2 % 5;
                        chars[start] = (char) (c ^ (mod == 0 ? 78 : mod == 1 ? 72 : mod == 2 ? 54 : mod == 3 ? 72 : 47));
                        start2++;
                        if (len != 0) {
                            break;
                        } else {
                            start = len;
                        }
                    }
                    needDecode = 0;
                    start = start2;
                } else if (len <= start) {
                    String pooled = new String(chars).intern();
                    // Phase -1 goes to the default branch and fills slot 0; phases 0 to 12 fill
                    // slots 1 to 13, each naming the next slot and phase; phase 13 fills slot 14
                    // and publishes the table.
                    switch (phase) {
                        case 0:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 1;
                            pos = 2;
                            continue outer;
                        case 1:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 2;
                            pos = 3;
                            continue outer;
                        case 2:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 3;
                            pos = 4;
                            continue outer;
                        case 3:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 4;
                            pos = 5;
                            continue outer;
                        case 4:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 5;
                            pos = 6;
                            continue outer;
                        case 5:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 6;
                            pos = 7;
                            continue outer;
                        case 6:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 7;
                            pos = 8;
                            continue outer;
                        case 7:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 8;
                            pos = 9;
                            continue outer;
                        case 8:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 9;
                            pos = 10;
                            continue outer;
                        case 9:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 10;
                            pos = 11;
                            continue outer;
                        case 10:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 11;
                            pos = 12;
                            continue outer;
                        case 11:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 12;
                            pos = 13;
                            continue outer;
                        case 12:
                            decoded[pos] = pooled;
                            pos = 14;
                            line = "";
                            phase = 13;
                            continue outer;
                        case 13:
                            decoded[pos] = pooled;
                            // Published only when all fifteen slots are set, after which the outer
                            // loop ends.
                            str_pool = decoded;
                            break outer;
                        default:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 0;
                            pos = 1;
                            continue outer;
                    }
                } else {
                    needDecode = 1;
                }
            }
        }
    }

    public MessageHandler(ConnectionManager client, Looper looper) {
        // The looper decides which thread handleMessage runs on; messages are handled serially in
        // queue order.
        super(looper);
        this.owner = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The base Handler implementation is empty, so this call adds no behavior.
        super.handleMessage(msg);
        String[] pool = str_pool;
        // Every message is logged at debug level with its full toString before any routing.
        StringBuilder sb = new StringBuilder();
        sb.append(str_pool[6]);
        sb.append(msg.toString());
        Logger.debug(pool[0], sb.toString());
        // Everything from here on runs inside a catch-all, so an exception from any callback is
        // dropped without a log and the handler moves on to the next message.
        try {
            String tag = "";
            // On Android getData creates an empty bundle when none is attached, so data is not
            // null in practice and tag ends up null for such messages.
            Bundle data = msg.getData();
            if (data != null) {
                // A missing key yields null from Bundle.getString, and that value is then passed
                // to StringUtils.isEmpty.
                tag = data.getString(str_pool[14]);
            }
            // Messages tagged for another component are forwarded instead of handled here
            if (!StringUtils.isEmpty(tag) && !tag.equals(CoreConfig.tag)) {
                // Forwarded messages reach the dispatcher with only the owner's context, the tag
                // and the whole bundle; msg.what, arg1, arg2 and obj are not passed on.
                MessageDispatcher dispatcher = MessageDispatcher.getInstance();
                dispatcher.dispatch(this.owner.context, tag, data);
            } else {
                int what = msg.what;
                // The nested tests pick off ten codes first (1010, 1011, 1022, 7301, 1031, 1032,
                // 7303, 7304, 7306, 7307); any other code falls through to the switch below.
                if (what != 1010) {
                    if (what != 1011) {
                        if (what != 1022) {
                            if (what != 7301) {
                                if (what != 1031) {
                                    if (what != 1032) {
                                        if (what != 7303) {
                                            if (what != 7304) {
                                                if (what != 7306) {
                                                    if (what != 7307) {
                                                        switch (what) {
                                                            case 1001:
                                                                // 1001 logs at info level, calls
                                                                // DeviceInfo.scheduleAlarm and then
                                                                // ServerRegistrar.applyConnectionMode with
                                                                // PrefsStore.DEFAULT, in that order, before
                                                                // returning.
                                                                Logger.info(str_pool[0], str_pool[10]);
                                                                // The application context is passed here rather than
                                                                // the owner's context, the same as for code 1031
                                                                // below.
                                                                DeviceInfo.scheduleAlarm(this.owner.context.getApplicationContext());
                                                                ServerRegistrar.applyConnectionMode(this.owner.context, PrefsStore.DEFAULT);
                                                                return;
                                                            case 1002:
                                                                // 1002 calls ChannelController.report with true for
                                                                // the owner's context and ignores any message data.
                                                                ChannelController.report(this.owner.context, true);
                                                                return;
                                                            case 1003:
                                                                this.owner.destroy();
                                                                return;
                                                            case 1004:
                                                                // 1004 and 1005 share sendHeartbeat and differ only
                                                                // in its boolean flag: true for 1004, false for
                                                                // 1005.
                                                                ConnectionManager.sendHeartbeat(this.owner, true);
                                                                return;
                                                            case 1005:
                                                                ConnectionManager.sendHeartbeat(this.owner, false);
                                                                return;
                                                            case 1006:
                                                                // Pending 1011 and 1010 messages are both dropped
                                                                // before one 1011 is posted 3000 ms out. A burst of
                                                                // 1006 messages therefore yields a single connect
                                                                // three seconds after the last one, and any executor
                                                                // shutdown queued by 1007 is cancelled.
                                                                removeMessages(1011);
                                                                removeMessages(1010);
                                                                sendEmptyMessageDelayed(1011, 3000);
                                                                return;
                                                            case 1007:
                                                                // Posts 1010 after 200 ms without clearing earlier
                                                                // ones, so two 1007 messages queue two shutdown
                                                                // calls unless a 1006 arrives in between and removes
                                                                // them.
                                                                sendEmptyMessageDelayed(1010, 200);
                                                                return;
                                                            default:
                                                                switch (what) {
                                                                    case 7401:
                                                                        // 7401 reads an int, a byte array and a string under
                                                                        // table entries 1, 8 and 9; absent keys reach
                                                                        // DataCache as 0 or null, per Bundle's defaults.
                                                                        Bundle data2 = msg.getData();
                                                                        if (data2 == null) {
                                                                            Logger.error(str_pool[0], str_pool[2]);
                                                                            return;
                                                                        }
                                                                        int type = data2.getInt(str_pool[1]);
                                                                        byte[] byteArray = data2.getByteArray(str_pool[8]);
                                                                        String string = data2.getString(str_pool[9]);
                                                                        DataCache.getInstance().sendData(byteArray, string, type);
                                                                        return;
                                                                    case 7402:
                                                                        Bundle data3 = msg.getData();
                                                                        // 7402 needs a bundle for its string under entry 9
                                                                        // and its long under entry 4; without one it logs an
                                                                        // error with entry 7 and stops.
                                                                        if (data3 == null) {
                                                                            Logger.error(str_pool[0], str_pool[7]);
                                                                            return;
                                                                        }
                                                                        String string2 = data3.getString(str_pool[9]);
                                                                        DataCache cacheForRequest = DataCache.getInstance();
                                                                        // msg.obj is handed to sendRequest without a check
                                                                        // and may be null or of any type, unlike 7403 and
                                                                        // 7404, which test for PendingRecord.
                                                                        cacheForRequest.sendRequest(msg.getData().getLong(str_pool[4]), string2, msg.obj);
                                                                        return;
                                                                    case 7403:
                                                                        // 7403 removes a PendingRecord from DataCache; a
                                                                        // null obj and an obj of another type are logged as
                                                                        // separate warnings and ignored.
                                                                        if (msg.obj != null) {
                                                                            if (msg.obj instanceof PendingRecord) {
                                                                                DataCache cacheForRemove = DataCache.getInstance();
                                                                                cacheForRemove.removeRecord((PendingRecord) msg.obj);
                                                                                return;
                                                                            } else {
                                                                                Logger.warn(str_pool[0], str_pool[11]);
                                                                                return;
                                                                            }
                                                                        } else {
                                                                            Logger.warn(str_pool[0], str_pool[12]);
                                                                            return;
                                                                        }
                                                                    case 7404:
                                                                        // 7404 mirrors 7403 but adds the record; its two
                                                                        // warnings use their own log texts, entries 13 and
                                                                        // 5.
                                                                        if (msg.obj != null) {
                                                                            if (msg.obj instanceof PendingRecord) {
                                                                                DataCache cacheForAdd = DataCache.getInstance();
                                                                                cacheForAdd.addRecord((PendingRecord) msg.obj);
                                                                                return;
                                                                            } else {
                                                                                Logger.warn(str_pool[0], str_pool[13]);
                                                                                return;
                                                                            }
                                                                        } else {
                                                                            Logger.warn(str_pool[0], str_pool[5]);
                                                                            return;
                                                                        }
                                                                    default:
                                                                        // Unknown codes are only logged, with the code
                                                                        // appended to table entry 3; nothing is posted or
                                                                        // forwarded.
                                                                        String[] names = str_pool;
                                                                        StringBuilder sb2 = new StringBuilder();
                                                                        sb2.append(str_pool[3]);
                                                                        sb2.append(msg.what);
                                                                        Logger.warn(names[0], sb2.toString());
                                                                        return;
                                                                }
                                                        }
                                                    } else {
                                                        // 7307 only sets the shared PushSession.busy flag
                                                        // back to false and reads nothing from the message.
                                                        PushSession.busy.set(false);
                                                    }
                                                } else {
                                                    // 7306 passes the long from entry 4 and msg.arg2 to
                                                    // onConnectFailed; arg1 is not used.
                                                    ConnectionManager.onConnectFailed(this.owner, msg.getData().getLong(str_pool[4]), msg.arg2);
                                                }
                                            } else {
                                                // 7304, 7303 and 7301 each pass only the long from
                                                // entry 4 to their ConnectionManager callback.
                                                ConnectionManager.onDisconnected(this.owner, msg.getData().getLong(str_pool[4]));
                                            }
                                        } else {
                                            ConnectionManager.onHeartbeatAck(this.owner, msg.getData().getLong(str_pool[4]));
                                        }
                                    } else {
                                        // 1032 reports through SdkReportManager with the owner's
                                        // context and reads nothing from the message.
                                        SdkReportManager.getInstance().reportAllSdks(this.owner.context);
                                    }
                                } else {
                                    DeviceInfo.scheduleAlarm(this.owner.context.getApplicationContext());
                                }
                            } else {
                                ConnectionManager.onConnected(this.owner, msg.getData().getLong(str_pool[4]));
                            }
                        } else {
                            // 1022 takes no message data; the callback receives only the owner.
                            ConnectionManager.onHeartbeatTimeout(this.owner);
                        }
                    } else {
                        // 1011 connects; it is the code that 1006 posts after its 3000 ms delay.
                        this.owner.connect();
                    }
                } else {
                    // 1010, the code that 1007 posts after 200 ms, shuts down the owner's executor
                    // through a static helper; the executor field is read when the message is
                    // handled, not when it was posted.
                    ConnectionManager.shutdownExecutorFor(this.owner, this.owner.executor);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
