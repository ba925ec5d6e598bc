/*
 * Static helpers that send content to WeChat friends, WeChat Moments, SMS or Sina Weibo through
 * ShareSDK. Each method fills a ShareParams object, looks up the target platform by name with
 * ShareSDK.getPlatform, attaches a PlatformActionListener and then calls share. The outcome
 * arrives later in that listener, which shows a toast. On error, the WeChat listeners call
 * isWeixinAvilible to choose between a generic failure message and a "client missing" message.
 * Overloads that take a type int pass it to getScore after a share completes.
 */
package com.briroza.crll.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ShareManager {



    /**
     * 分享到 微信好友 图文
     */
    public static void shareWeixinFriend(final CLMPBaseActivity context, String share_url, String title, String text, Bitmap bitmap) {
        // Sends a web page card whose thumbnail is the given Bitmap, set as raw image data. This
        // overload takes no type, so it never calls getScore, and its listener logs under the
        // "sharetag" tag.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(share_url);
        sp.setImageData(bitmap);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        // The listener is attached before share is called so that the result of this share reaches
        // it.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.d("sharetag", "onError " + arg1 + " " + arg2.getMessage());
                // A failure while any installed package starts with "com.tencent.mm" shows
                // share_err; otherwise it shows the message that the WeChat client is not
                // available.
                if (isWeixinAvilible(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.share_err));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Log.d("sharetag", "onComplete " + arg1);
                ToastUtils.showToast(context, context.getString(R.string.share_ok));
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Log.d("sharetag", "onCancel " + arg1);
            }
        });
        wechat.share(sp);
    }

    /**
     * 分享到 微信好友 图文
     */
    public static void shareWeixinFriend(final CLMPBaseActivity context, String share_url, String title, String text, String image_url, final int type) {
        // Works like the Bitmap overload, but the thumbnail is fetched from image_url and every
        // argument is logged first.
        LogUtils.d("shareWeixinFriend share_url " + share_url + "\ntitle " + title + "\ntext " + text + "\nimage_url " + image_url);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(share_url);
        sp.setImageUrl(image_url);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                LogUtils.d("onError " + arg1 + " " + arg2.getMessage());
                if (isWeixinAvilible(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.share_err));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                LogUtils.d("onComplete " + arg1);
                ToastUtils.showToast(context, context.getString(R.string.share_ok));
                // Passes the caller's type to getScore only when the share completes; an error or
                // a cancel skips it.
                getScore(context, type);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                LogUtils.d("onCancel " + arg1);
            }
        });
        wechat.share(sp);
    }

    /**
     * 分享到 微信好友 红包
     */
    public static void shareWeixinFriendHB(final CLMPBaseActivity context, String share_url, String title, String text, String image_url, final int type) {
        // Shares a single picture instead of a web page card. image_url goes to setImagePath, so
        // it must be a file path on the device rather than a web address. No title, text or link
        // is set.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(image_url);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                LogUtils.d("onError " + arg1 + " " + arg2.getMessage());
                if (isWeixinAvilible(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.share_err));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                LogUtils.d("onComplete " + arg1);
                ToastUtils.showToast(context, context.getString(R.string.share_ok));
                getScore(context, type);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                LogUtils.d("onCancel " + arg1);
            }
        });
        wechat.share(sp);
    }

    /**
     * 分享到 朋友圈 图文
     */
    public static void shareWeixinMoments(final CLMPBaseActivity context, String share_url, String title, String text, Bitmap bitmap) {
        // Builds the same web page card as the Bitmap overload of shareWeixinFriend but posts it
        // to Moments; this listener logs nothing and ignores a cancel.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(share_url);
        sp.setImageData(bitmap);
        Platform weMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
        weMoment.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                if (isWeixinAvilible(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.share_err));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_ok));
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        weMoment.share(sp);
    }

    /**
     * 分享到 朋友圈 图文
     */
    public static void shareWeixinMoments(final CLMPBaseActivity context, String share_url, String title, String text, String image_url, final int type) {
        // Image-URL version of the Moments card; the thumbnail is loaded from image_url and
        // getScore runs on completion.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(share_url);
        sp.setImageUrl(image_url);
        Platform weMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
        weMoment.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                if (isWeixinAvilible(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.share_err));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_ok));
                getScore(context, type);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        weMoment.share(sp);
    }


    /**
     * 分享到 朋友圈 红包
     */
    public static void shareWeixinMomentsHB(final CLMPBaseActivity context, String image_url, final int type) {
        // Posts one picture to Moments, read from the local path in image_url, with no card text
        // or link.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(image_url);
        Platform weMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
        weMoment.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                if (isWeixinAvilible(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.share_err));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_ok));
                getScore(context, type);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        weMoment.share(sp);
    }

    /**
     * 分享到 短信
     */
    public static void shareSMS(final CLMPBaseActivity context, String share_url, String title) {
        // The message body is the title with share_url appended directly, with no separator. For
        // example, "Join us " and "x" become "Join us x". A null title becomes the text "null"
        // plus the link, because Java string concatenation turns null into "null".
        try {
            // A SinaWeibo.ShareParams object carries the text here; only setText is used before it
            // is handed to the SMS platform.
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            title += share_url;
            sp.setText(title);
            Platform sms = ShareSDK.getPlatform(context, ShortMessage.NAME);
            sms.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    // Errors reported later by the SMS platform are only printed; the share_error
                    // toast appears only when building or starting the share throws right away.
                    arg2.printStackTrace();
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

                }

                @Override
                public void onCancel(Platform arg0, int arg1) {

                }
            });
            sms.share(sp);
        } catch (Exception e) {
            ToastUtils.showToast(context, context.getString(R.string.share_error));
        }
    }


    /**
     * 分享到新浪微博
     */
    public static void shareSinaWeibo(final CLMPBaseActivity context, String share_url, String title, String image_url, final int type) {
        // Weibo gets the title joined with the link as one text, plus an image fetched from
        // image_url. It uses the share_error and share_success strings, not the share_err and
        // share_ok strings used by the WeChat methods.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        title += share_url;
        sp.setText(title);
        sp.setImageUrl(image_url);
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_error));
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_success));
                // getScore runs with the caller's type only on completion.
                getScore(context, type);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        weibo.share(sp);
    }

    /**
     * 分享到新浪微博
     */
    public static void shareSinaWeibo(final CLMPBaseActivity context, String share_url, String title, Bitmap bitmap) {
        // Bitmap version of the Weibo share: the picture is sent as raw image data. There is no
        // type argument, so getScore is never called.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        title += share_url;
        sp.setText(title);
        sp.setImageData(bitmap);
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_error));
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(context, context.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        weibo.share(sp);
    }

    /**
     * 判断微信客户端是否存在
     */
    public static boolean isWeixinAvilible(Context context) {
        // Asks the PackageManager for all installed packages with flags 0 and scans their names in
        // order.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            // This is a prefix test, so any package whose name begins with "com.tencent.mm"
            // counts; the scan returns on the first match and returns false after checking every
            // package.
            if (pn.startsWith("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分享成功后的回调，当前为空实现
     */
    public static void getScore(final CLMPBaseActivity context, int type) {
    }
}
