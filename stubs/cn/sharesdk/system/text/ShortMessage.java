// Stand-in for the ShareSDK sharing service (not served here): ShortMessage, the text messages platform; it shares through
// the system like every Platform.
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public ShortMessage(Context context) {
        super(context);
    }
}
