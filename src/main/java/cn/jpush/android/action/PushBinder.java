package cn.jpush.android.action;

import android.os.Binder;

/**
 * The binder the push service hands to clients that bind to it.
 */
final class PushBinder extends Binder {
}
