/*
 * Handles push responses from the core channel. handleResponse first sends an acknowledgement
 * packet carrying the request id, session, user id, response code and message id. It then splits
 * the response content into two header lines and a body. For codes 0 and 2 the body becomes a
 * PushMessage through MessageFactory, repeats are dropped using a bounded queue of recent entries,
 * and the message goes to notification display, app dispatch or both. Code 20 goes to
 * broadcastPayload, which re-sends JSON fields as a broadcast, while the static initializer fills
 * the STRINGS table of log tags, texts, keys and intent names before any method can run.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.JResponse;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jpush.android.PushGuard;
import cn.jpush.android.api.ApiConstants;
import cn.jpush.android.data.MessageEntry;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.storage.Logger;
import cn.jpush.android.storage.PushUtils;
import cn.jpush.android.storage.Trace;
import cn.jpush.protocol.PushResponse;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * JPush消息处理Handler
 */
public final class ResponseHandler {

    /**
     * Holds 32 strings read by index; every log call uses slot 1 as its tag, and broadcastPayload
     * reads its JSON keys, extra names and action from slots 0, 2, 4, 5 and 7.
     */
    private static final String[] STRINGS;
    /**
     * Keeps up to 200 recently accepted messages for duplicate detection in a
     * ConcurrentLinkedQueue, so individual offers, polls and contains calls need no outside
     * locking.
     */
    private static Queue<MessageEntry> recentMessages;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[32];
        String encoded = "";
        // state counts finished strings starting at -1, and index becomes state + 1 after each
        // one, so slot k is written while state is k - 1; the outer loop stops right after slot 31
        // is filled, when state is 30.
        int state = -1;
        int index = 0;
        decodeAll: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int decodeNext;
            if (length <= 1) {
                decodeNext = 1;
            } else {
                decodeNext = 0;
            }
            while (true) {
                if (decodeNext != 0) {
                    int next = position;
                    while (true) {
                        char c = chars[position];
                        int keyIndex = next % 5;
                        // Each character is XORed with one of five constants chosen by its
                        // position modulo 5, so the key cycle repeats every five characters.
                        chars[position] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 82 : 116 : 117 : 58 : 16));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = next;
                    decodeNext = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    decoded[index] = value;
                    if (state == 30) {
                        break decodeAll;
                    }
                    encoded = "";
                    state = state + 1;
                    index = state + 1;
                    break;
                }
                decodeNext = 1;
            }
        }
        STRINGS = decoded;
        // The duplicate queue is created here, after the table, and starts empty.
        recentMessages = new ConcurrentLinkedQueue<>();
    }

    /**
     * Returns the response rid for most codes, the broadcast message id or -1 for code 20, and -1
     * when the content lacks two header lines; the acknowledgement is sent before any of these
     * checks, so even unreadable content is acknowledged.
     */
    public static long handleResponse(Context context, long domainParam, JResponse responseObj) {
        PushResponse response = (PushResponse) responseObj;

        int sidParam = response.getCode();
        long msgId = response.getMessageId();
        long rid = response.getRid();

        long uid = JCoreInterface.getUid();
        int sid = JCoreInterface.getSid();

        // ack response
        OutputDataUtil outputDataUtil = new OutputDataUtil(20 * 1024);
        // Reserves the two-byte length field with 0; it is overwritten once the whole packet has
        // been written.
        outputDataUtil.writeU16(0);
        outputDataUtil.writeU8(1);
        outputDataUtil.writeU8(4);
        outputDataUtil.writeU64(rid);
        outputDataUtil.writeU32(sid);
        outputDataUtil.writeU64(uid);
        outputDataUtil.writeU16(0);
        // write response data
        outputDataUtil.writeU8((byte) sidParam);
        outputDataUtil.writeU64(msgId);
        // Writes the current write position into offset 0, so the length field covers the whole
        // packet including itself; the fields above add up to 2+1+1+8+4+8+2+1+8 = 35 bytes.
        outputDataUtil.writeU16At(outputDataUtil.current(), 0);

        // The command value 4 passed here is the same value as the byte written into the header
        // above.
        JCoreInterface.sendData(PushGuard.SDK_NAME, PushGuard.SDK_VERSION,
                4, outputDataUtil.toByteArray());

        // handle response
        long responseMsgId = response.getMessageId();
        int responseCode = response.getCode();
        String responseBody = response.getContent();

        // 输出日志
        Logger.debug(STRINGS[1], STRINGS[17] + responseCode + STRINGS[29] + responseMsgId);

        Logger.verbose(STRINGS[1], STRINGS[15] + responseBody);
        LineNumberReader lineNumberReader = new LineNumberReader(new StringReader(responseBody));
        String firstLine;
        String secondLine;
        String message;

        try {
            firstLine = lineNumberReader.readLine();
            if (firstLine == null) {
                Logger.error(STRINGS[1], STRINGS[22]);
                return -1;
            }
            secondLine = lineNumberReader.readLine();
            if (secondLine == null) {
                Logger.error(STRINGS[1], STRINGS[12]);
                return -1;
            }
            // the message body follows the two header lines
            int bodyOffset = firstLine.length() + secondLine.length() + 2;
            // Bodies shorter than two characters count as empty: for "a\nbc\nh" the length 6 is
            // not greater than 5 + 1, so message becomes "" and codes 0 and 2 later log an error
            // instead of building a message.
            if (responseBody.length() > bodyOffset + 1) {
                message = responseBody.substring(bodyOffset);
            } else {
                Logger.debug(STRINGS[1], STRINGS[30]);
                message = "";
            }
        } catch (IOException e) {
            Logger.logException(STRINGS[1], STRINGS[24], e);
            return -1;
        }

        // 输出日志
        String logMessage = STRINGS[8] + firstLine + STRINGS[16] + secondLine + STRINGS[10] + message;
        Logger.verbose(STRINGS[1], logMessage);

        // Codes 9, 44 and 20 return early; every other code, including unknown ones, ends by
        // returning the rid after the switch.
        switch (responseCode)
        {
            case 9:
            case 44:
            {
                return response.getRid();
            }

            case 0:
            case 2:
            {
                // showFlag is a bit set where bit 1 selects the notification path and bit 2 the
                // dispatch path; it starts at 3, so a message with showNotification set and
                // notificationType 4 keeps both bits.
                int showFlag = 3;
                try {
                    Logger.debug(STRINGS[1], STRINGS[9] + responseMsgId);
                    Trace trace = new Trace(STRINGS[1], STRINGS[13]);
                    // A break out of this labeled block skips the remaining steps but still
                    // reaches trace.end(); an exception skips trace.end() and is only logged.
                    process: {
                        if (TextUtils.isEmpty(firstLine) || TextUtils.isEmpty(secondLine)) {
                            Logger.warn(STRINGS[1], STRINGS[14]);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                Logger.error(STRINGS[1], STRINGS[27]);
                            } else {
                                Logger.debug(STRINGS[1], STRINGS[21] + responseMsgId);
                                MessageEntry wrapper = null;
                                {
                                    // The message id is passed as a String by concatenation; a
                                    // null result from the factory ends processing for this
                                    // response without any log.
                                    PushMessage pushMessage = MessageFactory.createMessage(context, message, firstLine, secondLine, "" + responseMsgId);
                                    if (pushMessage != null) {
                                        wrapper = new MessageEntry(pushMessage, pushMessage);
                                        // skip messages that were already received recently
                                        boolean bContains = recentMessages.contains(wrapper);
                                        if (!bContains) {
                                            // Evicts the oldest entry before adding, so the queue
                                            // holds at most 200 entries; equality of MessageEntry
                                            // decides what counts as a repeat.
                                            if (recentMessages.size() >= 200)
                                                recentMessages.poll();
                                            recentMessages.offer(wrapper);
                                        }

                                        if (bContains) {
                                            Logger.error(STRINGS[1], STRINGS[20] + wrapper);
                                        }
                                        else
                                        {
                                            // A second header equal, ignoring case, to STRINGS[11]
                                            // hands the message straight to the factory and clears
                                            // both bits, so neither path below runs.
                                            if (secondLine.equalsIgnoreCase(STRINGS[11])) {
                                                MessageFactory.handleMessage(context, pushMessage);
                                                showFlag = 0;
                                            }
                                            else
                                            {
                                                if (pushMessage.showNotification) {
                                                    if (pushMessage.notificationType != 4) {
                                                        showFlag = 1;
                                                    }
                                                }
                                                else
                                                {
                                                    showFlag = 2;
                                                }
                                            }

                                            new StringBuilder().append(responseMsgId);
                                            Logger.debug(STRINGS[1], STRINGS[26] + showFlag);

                                            // A stopped push service or disabled notifications
                                            // leave the whole block, so with showFlag 3 the
                                            // dispatch step below is skipped as well.
                                            if ((showFlag & 1) != 0)
                                            {
                                                Logger.debug(STRINGS[1], STRINGS[18]);
                                                if (ServiceInterface.isPushStopped(context)) {
                                                    Logger.info(STRINGS[1], STRINGS[28]);
                                                    break process;
                                                }
                                                boolean bShowNotification = PushUtils.isNotificationEnabled(context);
                                                if (!bShowNotification) {
                                                    Logger.info(STRINGS[1], STRINGS[25]);
                                                    break process;
                                                }
                                                pushMessage.showImmediately = true;
                                                MessageFactory.handleMessage(context, pushMessage);
                                            }

                                            if ((showFlag & 2) != 0)
                                            {
                                                Logger.debug(STRINGS[1], STRINGS[19]);
                                                // Dispatch requires a non-empty message or title; a
                                                // message with neither goes nowhere on this path.
                                                if (!TextUtils.isEmpty(pushMessage.message) || !TextUtils.isEmpty(pushMessage.title))
                                                {
                                                    PushUtils.dispatchMessage(context, pushMessage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    trace.end();
                } catch (Exception e) {
                    Logger.logException(STRINGS[1], STRINGS[31], e);
                }
                break;
            }
            case 20: {
                return broadcastPayload(context, message);
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 21:
            // These codes get no handling beyond the acknowledgement and logging already done.
            case 22: {
                break;
            }
            default: {
                Logger.debug(STRINGS[1], STRINGS[23] + responseCode);
                break;
            }
        }
        return response.getRid();
    }

    /**
     * Parses the body as JSON and rebroadcasts its code and message id under the push category; a
     * missing code becomes ApiConstants.DEFAULT_CODE and a missing id becomes 0.
     */
    private static long broadcastPayload(Context context, String payloadData)
    {
        Logger.debug(STRINGS[1], STRINGS[3]);

        try {
            JSONObject jo = new JSONObject(payloadData);
            int payloadCode = jo.optInt(STRINGS[7], ApiConstants.DEFAULT_CODE);
            long msgId = jo.optLong(STRINGS[4]);

            Intent intent = new Intent();
            intent.addCategory(PushGuard.CATEGORY);
            intent.setAction(STRINGS[2]);

            intent.putExtra(STRINGS[0], payloadCode);
            intent.putExtra(STRINGS[5], msgId);

            context.sendBroadcast(intent);
            // This message id is what handleResponse returns for code 20 instead of the rid.
            return msgId;
        } catch (Exception e) {
            // Any failure, such as a body that is not JSON or is empty, is logged with the raw
            // payload and reported to handleResponse as -1.
            Logger.warn(STRINGS[1], STRINGS[6] + payloadData);
            return -1;
        }
    }
}
