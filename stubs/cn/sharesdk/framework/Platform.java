// Stand-in for the ShareSDK sharing service (not served here): Platform, one share target. share() hands the
// content to the system with an ACTION_SEND intent (the text, or the image file as a stream when an image path
// is set) started from the context, then tells the listener onComplete, or onError when it can't be started.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(params.imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(params.title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(params.text)) {
            text.append(params.text);
        }
        if (!TextUtils.isEmpty(params.url)) {
            text.append(text.length() > 0 ? "\n" : "").append(params.url);
        }
        if (text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * What to share. The system's share sheet takes a text or a file, so the image data, the image address and
     * the share type are taken but not sent.
     */
    public static class ShareParams {

        private String title;
        private String text;
        private String url;
        private String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A file on the device, sent as the stream.
         */
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
