// Stand-in for the ShareSDK sharing service (not served here): Wechat, the WeChat friends platform; it shares through
// the system like every Platform.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }
}
