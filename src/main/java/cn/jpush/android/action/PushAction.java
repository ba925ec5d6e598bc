/*
 * Implements the JAction entry points through which a host framework hands push work to this
 * module. It accepts commands 3 and 10 and turns their payloads into response objects, sending
 * push responses to ResponseHandler. It forwards command-10 timeouts to TimeoutHandler and returns
 * one lazily created shared binder. handleMessage passes a Bundle to PushService, or branches on
 * an Intent's action into data-URI handling, network-state logging, IntentDispatcher, rebroadcast
 * to the app, or building a local PushMessage. All log tags, messages, action prefixes and the
 * version come from a table filled once in the static initializer, so every index into strings
 * must match that table's order.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jiguang.api.JAction;
import cn.jiguang.api.JResponse;
import cn.jpush.android.PushGuard;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.PayloadResolver;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.IntentDispatcher;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.Logger;
import cn.jpush.protocol.ActionResponse;
import cn.jpush.protocol.PushResponse;

import java.nio.ByteBuffer;

public class PushAction implements JAction {
	/**
	 * Table of 48 entries; index 0 is the SDK version and the rest serve as log tags, messages,
	 * action prefixes and extra keys used throughout this class.
	 */
	private static final String[] strings;

	// Builds the encoded string table when the class is loaded.
	static {
		String[] decoded = new String[48];
		String encoded = "";
		int step = -1;
		int slot = 0;
		// Each pass of the outer loop decodes one entry: the inner loop XORs its chars, then the
		// switch stores the result, loads the next input and advances step and slot.
		l1: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int pending;
			if (length <= 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int keyPos = pos;
					while (true) {
						char ch = chars[pos];
						int keyIndex = keyPos % 5;
						// The key value is picked by keyPos % 5, so the same five-value cycle
						// restarts every five chars of each entry.
						chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 45 : 107 : 37 : 113 : 70));
						keyPos++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyPos;
					pending = 0;
					continue;
				}
				// Once pos reaches the length every char has been transformed, so the text is
				// interned and stored.
				if (length <= pos) {
					String value = new String(chars).intern();
					// A linear state machine: default handles the first entry (step -1) into slot
					// 0, each case n from 0 to 45 stores slot n+1 and moves to n+1, and case 46
					// stores slot 47, publishes the array to strings and leaves both loops.
					switch (step) {
					case 0:
						decoded[slot] = value;
						encoded = "";
						step = 1;
						slot = 2;
						break;
					case 1:
						decoded[slot] = value;
						encoded = "";
						step = 2;
						slot = 3;
						break;
					case 2:
						decoded[slot] = value;
						encoded = "";
						step = 3;
						slot = 4;
						break;
					case 3:
						decoded[slot] = value;
						encoded = "";
						step = 4;
						slot = 5;
						break;
					case 4:
						decoded[slot] = value;
						encoded = "";
						step = 5;
						slot = 6;
						break;
					case 5:
						decoded[slot] = value;
						encoded = "";
						step = 6;
						slot = 7;
						break;
					case 6:
						decoded[slot] = value;
						encoded = "";
						step = 7;
						slot = 8;
						break;
					case 7:
						decoded[slot] = value;
						encoded = "";
						step = 8;
						slot = 9;
						break;
					case 8:
						decoded[slot] = value;
						encoded = "";
						step = 9;
						slot = 10;
						break;
					case 9:
						decoded[slot] = value;
						encoded = "";
						step = 10;
						slot = 11;
						break;
					case 10:
						decoded[slot] = value;
						encoded = "";
						step = 11;
						slot = 12;
						break;
					case 11:
						decoded[slot] = value;
						encoded = "";
						step = 12;
						slot = 13;
						break;
					case 12:
						decoded[slot] = value;
						encoded = "";
						step = 13;
						slot = 14;
						break;
					case 13:
						decoded[slot] = value;
						encoded = "";
						step = 14;
						slot = 15;
						break;
					case 14:
						decoded[slot] = value;
						encoded = "";
						step = 15;
						slot = 16;
						break;
					case 15:
						decoded[slot] = value;
						encoded = "";
						step = 16;
						slot = 17;
						break;
					case 16:
						decoded[slot] = value;
						encoded = "";
						step = 17;
						slot = 18;
						break;
					case 17:
						decoded[slot] = value;
						encoded = "";
						step = 18;
						slot = 19;
						break;
					case 18:
						decoded[slot] = value;
						encoded = "";
						step = 19;
						slot = 20;
						break;
					case 19:
						decoded[slot] = value;
						encoded = "";
						step = 20;
						slot = 21;
						break;
					case 20:
						decoded[slot] = value;
						encoded = "";
						step = 21;
						slot = 22;
						break;
					case 21:
						decoded[slot] = value;
						encoded = "";
						step = 22;
						slot = 23;
						break;
					case 22:
						decoded[slot] = value;
						encoded = "";
						step = 23;
						slot = 24;
						break;
					case 23:
						decoded[slot] = value;
						encoded = "";
						step = 24;
						slot = 25;
						break;
					case 24:
						decoded[slot] = value;
						encoded = "";
						step = 25;
						slot = 26;
						break;
					case 25:
						decoded[slot] = value;
						encoded = "";
						step = 26;
						slot = 27;
						break;
					case 26:
						decoded[slot] = value;
						encoded = "";
						step = 27;
						slot = 28;
						break;
					case 27:
						decoded[slot] = value;
						encoded = "";
						step = 28;
						slot = 29;
						break;
					case 28:
						decoded[slot] = value;
						encoded = "";
						step = 29;
						slot = 30;
						break;
					case 29:
						decoded[slot] = value;
						encoded = "";
						step = 30;
						slot = 31;
						break;
					case 30:
						decoded[slot] = value;
						encoded = "";
						step = 31;
						slot = 32;
						break;
					case 31:
						decoded[slot] = value;
						encoded = "";
						step = 32;
						slot = 33;
						break;
					case 32:
						decoded[slot] = value;
						encoded = "";
						step = 33;
						slot = 34;
						break;
					case 33:
						decoded[slot] = value;
						encoded = "";
						step = 34;
						slot = 35;
						break;
					case 34:
						decoded[slot] = value;
						encoded = "";
						step = 35;
						slot = 36;
						break;
					case 35:
						decoded[slot] = value;
						encoded = "";
						step = 36;
						slot = 37;
						break;
					case 36:
						decoded[slot] = value;
						encoded = "";
						step = 37;
						slot = 38;
						break;
					case 37:
						decoded[slot] = value;
						encoded = "";
						step = 38;
						slot = 39;
						break;
					case 38:
						decoded[slot] = value;
						encoded = "";
						step = 39;
						slot = 40;
						break;
					case 39:
						decoded[slot] = value;
						encoded = "";
						step = 40;
						slot = 41;
						break;
					case 40:
						decoded[slot] = value;
						encoded = "";
						step = 41;
						slot = 42;
						break;
					case 41:
						decoded[slot] = value;
						encoded = "";
						step = 42;
						slot = 43;
						break;
					case 42:
						decoded[slot] = value;
						encoded = "";
						step = 43;
						slot = 44;
						break;
					case 43:
						decoded[slot] = value;
						encoded = "";
						step = 44;
						slot = 45;
						break;
					case 44:
						decoded[slot] = value;
						encoded = "";
						step = 45;
						slot = 46;
						break;
					case 45:
						decoded[slot] = value;
						encoded = "";
						step = 46;
						slot = 47;
						break;
					case 46:
						decoded[slot] = value;
						strings = decoded;
						break l1;
					default:
						decoded[slot] = value;
						encoded = "";
						step = 0;
						slot = 1;
						break;
					}
					// Leaves the inner loop so the outer loop restarts with the newly loaded input
					// and resets pos to 0.
					break;
				}
				// Setting pending makes the next iteration transform chars[pos] before the length
				// is checked again.
				pending = 1;
			}
		}
	}

	@Override
	public String getSdkVersion() {
		// Reads table entry 0, so this depends on the static block having finished.
		return strings[0];
	}

	@Override
	public boolean isSupportedCMD(int cmd) {
		// These are the only two commands for which dispatchMessage builds a response.
		return cmd == 3 || cmd == 10;
	}

	@Override
	public void onActionRun(Context context, long rid, Bundle params,
			Object callback) {
		Logger.debug(strings[2], strings[47]);
		// The callback is cast to Handler, so any other type makes this throw ClassCastException.
		PushService.getInstance(context).runAction(params, (Handler) callback);
	}

	@Override
	public long dispatchMessage(Context context, long rid, int cmd,
			Object jobj, ByteBuffer extra) {
		Logger.verbose(strings[2], strings[7]);
		// When the guard fails, the payload is never parsed and -1 is returned.
		if(!PushGuard.isAvailable(context))
		{
			Logger.warn(strings[2], strings[4]);
			return -1;
		}
		JResponse response = null;
		// Command 3 becomes a PushResponse and 10 an ActionResponse built from the raw object and
		// extra buffer; any other command leaves response null after a warning.
		switch (cmd) {
		case 3:
			response = new PushResponse(jobj, extra);
			break;
		case 10:
			response = new ActionResponse(jobj, extra);
			break;
		default:
			Logger.warn(strings[9], strings[3]);
			break;
		}
		// While the service is limited, a push response is dropped with -1 unless its message type
		// is 20; action responses pass on unchanged.
		if(ServiceInterface.isServiceLimited(context))
		{
			Logger.verbose(strings[2], strings[1]);
			if(response!= null && response instanceof PushResponse)
				if(((PushResponse) response).getMessageType() != 20)
					return -1;

		}

		if (response != null)
		{
			Logger.debug(strings[2], new StringBuilder(strings[8]).append(response.toString()).toString());
			// Only command 3 produces its result from ResponseHandler.handleResponse, which is
			// given PushGuard.appContext rather than the context argument; command 10 and others
			// are only logged and fall through.
			switch (response.getCommand()) {
			case 3:
				return ResponseHandler.handleResponse(PushGuard.appContext, rid, response);
			case 10:
				Logger.warn(strings[2], strings[6]);
				break;
			default:
				Logger.warn(strings[2], new StringBuilder(strings[5])
				.append(response.getCommand()).toString());
				break;
			}
		}
		// Responses not handled above yield the request id they carry.
		return response.getRid();
	}

	@Override
	public void dispatchTimeOutMessage(Context context, long sid, long rid,
			int cmd) {
		// Only command 10 timeouts are acted on, with rid telling TimeoutHandler which request
		// expired; sid is unused.
		switch (cmd) {
		case 10:
			TimeoutHandler.getInstance(context).onTimeout(rid);
		}
	}

	@Override
	public IBinder getBinderByType(String binderType) {
		// binderType is ignored: one PushBinder is kept in the static PushService.binder field,
		// created on the first call and returned for every later call.
		if (PushService.binder == null) {
			PushService.binder = new PushBinder();
		}

		return PushService.binder;
	}

	@Override
	public void handleMessage(Context context, long msgID, Object message) {
		if (message != null) {
			if ((message instanceof Bundle)) {
				Bundle extras = (Bundle) message;
				// The returned instance is discarded; the call is made before the static
				// handleBundle.
				PushService.getInstance(context);
				PushService.handleBundle(extras);
			} else if ((message instanceof Intent)) {
				// IntentDispatcher.prepare runs before any field of the intent is read.
				IntentDispatcher.prepare();
				Intent intent = (Intent) message;
				if (intent != null) {
					String action;
					// A NullPointerException while reading the action is logged and ends handling.
					try {
						action = intent.getAction();
						Logger.debug(strings[44], new StringBuilder(strings[30]).append(action).toString());
					} catch (NullPointerException e) {
						Logger.error(strings[44], strings[29]);
						return;
					}
					Context context_app = context.getApplicationContext();
					// Availability is checked against the application context; a null action also
					// stops here.
					if ((!PushGuard.isAvailable(context_app)) || (action == null)) {
						return;
					}
					// Actions with the strings[43] prefix take the local-message branch below; all
					// others are matched against the named actions here.
					if (!action.startsWith(strings[43])) {
						if (action.equals(strings[17])) {
							String data = intent.getDataString();
							if (data != null) {
								// The trimmed data must be longer than 8 chars and start with
								// strings[45]; the first 8 chars of the untrimmed string are then
								// cut, so a 20-char data string leaves a 12-char remainder for
								// PayloadResolver.
								if ((data.trim().length() > 8) && (data.startsWith(strings[45]))) {
                                    data = data.substring(8);
                                    data = PayloadResolver.resolve(context, data);
                                    try {
                                        if (!TextUtils.isEmpty(data)) {
                                            String[] args = data.split("");
                                            if (args.length <= 0) {
                                                return;
                                            }
                                            // The first field is reported with code 1002; the
                                            // third field, when present and non-empty, is passed
                                            // to notifyMessage, otherwise the first is. For fields
                                            // a, b, c it notifies c; for a lone field a it
                                            // notifies a.
                                            String msgContent = args[0];
                                            String parentId = "";
                                            MessageSender.send(msgContent, 1002, context);
                                            if (args.length >= 3) {
                                                parentId = args[2];
                                            }
                                            Logger.trace(strings[44], parentId);
                                            if (TextUtils.isEmpty(parentId)) {
                                                parentId = msgContent;
                                            }
                                            PushApi.notifyMessage(context, parentId);
                                        }
                                    } catch (Exception exception) {
                                        // Any exception from resolving, sending or notifying is
                                        // logged and swallowed.
                                        Logger.trace(strings[44], exception.getMessage());
                                    }
								} else
									Logger.error(strings[44], new StringBuilder(strings[19])
											.append(data).toString());
							} else {
								Logger.error(strings[44], new StringBuilder()
										.append(action)
										.append(strings[42])
										.toString());
							}
						} else if (action
								.equalsIgnoreCase(strings[13])) {
							// This branch only logs; it reads a NetworkInfo extra and changes no
							// state.
							NetworkInfo info = (NetworkInfo) intent
									.getParcelableExtra(strings[33]);
							if (info != null) {
								Logger.verbose(strings[44],
										new StringBuilder().append(strings[36])
												.append(info.toString())
												.toString());
								// Types 2 and 3 get a single log line; every other type checks a
								// boolean extra and then the connection state.
								switch (info.getType()) {
								case 2:
								case 3:
									Logger.verbose(strings[44], strings[32]);
									break;
								default:
									boolean noConnection = intent.getBooleanExtra(
											strings[35], false);
									// When the boolean extra is true, the state is not examined at
									// all.
									if (noConnection)
										Logger.verbose(strings[44], strings[15]);
									else {
										if (NetworkInfo.State.CONNECTED == info
												.getState())
											Logger.verbose(strings[44], strings[34]);
										else if (NetworkInfo.State.DISCONNECTED == info
												.getState())
											Logger.verbose(strings[44], strings[26]);
										else {
											Logger.verbose(strings[44], strings[18]
													+ info.getState()
													+ strings[31]);
										}
									}
								}

							} else {
								Logger.warn(strings[44],
										strings[24]);
							}
						} else if (action.startsWith(strings[12])) {
							IntentDispatcher.dispatch(context, intent);
						} else if (action.startsWith(strings[38])) {
							Logger.info(strings[44], new StringBuilder(strings[37])
									.append(intent.getExtras().getString(strings[23]))
									.toString());
							// Forwards the extras to the app's own receivers
							Intent forward = new Intent(strings[27]);
							forward.putExtras(intent.getExtras());
							// Using the package name as the category aims the broadcast at this
							// app's own receivers.
							forward.addCategory(context.getPackageName());
							// Only receivers holding the permission named by the package name plus
							// strings[39] get the forwarded intent.
							context.sendBroadcast(forward, context.getPackageName() + strings[39]);
						}
					} else {
						// When push is stopped, no local message is built or dispatched.
						if (ServiceInterface.isPushStopped(context)) {
							Logger.warn(strings[44],
									strings[11]);
							return;
						}
						// The execute count, defaulting to 0, is only logged.
						int executeTimes = intent.getIntExtra(
								strings[14],
								0);
						Logger.verbose(strings[44],
								new StringBuilder()
										.append(strings[21])
										.append(executeTimes)
										.toString());

						String messageID = intent
								.getStringExtra(strings[25]);
						// Without a message id nothing is built and an error is logged.
						if (!TextUtils.isEmpty(messageID)) {
							String extrasParam = intent
									.getStringExtra(strings[41]);
							// create receives the id, two more string extras and the extras
							// parameter; a null result aborts before dispatch.
							PushMessage message_ = MessageFactory.create(context,
									messageID, intent.getStringExtra(strings[22]),
									extrasParam, intent.getStringExtra(strings[16]));
							if (message_ == null) {
								Logger.warn(strings[44],
										strings[28]);

								return;
							}
							// The message is marked as locally created before
							// MessageFactory.dispatch sees it.
							message_.isLocal = true;
							MessageFactory.dispatch(context, message_);
						} else {
							Logger.error(strings[44],
									strings[40]);
						}
					}
				} else {
					Logger.error(strings[44], strings[20]);
				}
			} else {
				// Messages that are neither Bundle nor Intent are logged and ignored; a null
				// message does nothing.
				Logger.debug(strings[2], strings[10]);
			}
		}
	}

	@Override
	public void onEvent(Context context, long eventTime, int type) {
		if(!PushGuard.isAvailable(context))
		{
			Logger.warn(strings[2], strings[46]);
			return;
		}
		// Only event type 19 reaches handleEvent; types 0, 1 and every other value fall into the
		// empty statement, and eventTime is unused.
		if ((type == 0) || (type == 1) || (type != 19))
			;
		else
			PushService.getInstance(context).handleEvent();
	}
}
