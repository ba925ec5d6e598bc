// Stand-in for the ShareSDK sharing service (not served here): WechatMoments, the WeChat moments platform; it shares through
// the system like every Platform.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }
}
