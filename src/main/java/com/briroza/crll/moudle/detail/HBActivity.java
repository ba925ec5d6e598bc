/*
 * Shows a building poster with the current user's details and a QR code, saves a snapshot of the
 * poster region to external storage, and shares the saved file. onCreate loads the poster from the
 * "hbUrl" extra and fills the user panel. With no logged-in user it forces the panel variant
 * without user details. The save button asks for WRITE_EXTERNAL_STORAGE under request code 2020 or
 * goes straight to viewShot, which renders part2 and passes the bitmap to save2Album. The shared
 * filePath field is set only after a successful save, and both WeChat share methods trigger a save
 * first when it is still null.
 */
package com.briroza.crll.moudle.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.widget.ShareDialog;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.ShareManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.BASE64Utils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class HBActivity extends CLMPBaseActivity implements ShareDialog.ShareItemClickListening
{

    TextView title;
    AutoRelativeLayout back;
    ImageView pic;
    ImageView head;
    TextView show;
    TextView no_show;
    TextView name;
    TextView tel;
    RelativeLayout info;
    RelativeLayout info2;
    TextView save;
    TextView share;
    RelativeLayout part2;
    ImageView qr;
    ImageView qr2;

    /**
     * Null until onSaveSuccess runs; the share methods use it to decide whether a save is needed
     * first.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb);
        ButterKnife.bind(this);

        title.setText("楼盘海报");
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The two toggles act as exclusive tabs: show pairs with info visible, no_show with info2
        // visible.
        show.setSelected(true);
        show.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                show.setSelected(true);
                no_show.setSelected(false);
                info.setVisibility(View.VISIBLE);
                info2.setVisibility(View.GONE);
            }
        });
        no_show.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                show.setSelected(false);
                no_show.setSelected(true);
                info.setVisibility(View.GONE);
                info2.setVisibility(View.VISIBLE);
            }
        });
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int rst = ContextCompat.checkSelfPermission(HBActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // -1 is PERMISSION_DENIED; the 2020 code is matched in onRequestPermissionsResult,
                // which clicks save again once access is granted.
                if(-1 == rst){
                    ActivityCompat.requestPermissions(HBActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2020);
                }else{
                    // Runs synchronously, so by the time the click returns a successful save has
                    // already set filePath.
                    viewShot(part2);
                }

            }
        });
        share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showShareDialog();

            }
        });
        String url = getIntent().getStringExtra("hbUrl");
        // Same rule as the adviser list: a URL with IMAGE_PREFIX is used as given, otherwise it is
        // prefixed with the configured image host.
        if(url.trim().startsWith(Constant.IMAGE_PREFIX)){
            MTImageLoader.loadImage(context, pic, url, 4);
        }else{
            MTImageLoader.loadImage(context, pic, ConfigManager.getINSTANCE().getImgHost()+url, 4);
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a user, show is disabled and no_show's listener is run via performClick, which
        // works only because the listeners were registered above. The QR code then goes into qr2,
        // and the early return skips the name, phone and avatar.
        if(userInfo==null)
        {
            String share = getIntent().getStringExtra("QR_URL");
            show.setEnabled(false);
            no_show.performClick();
    
            // Builds a 500 by 500 QR code in UTF-8 with error correction level L and no margin.
            createQRCodeBitmap(share, 500, 500,
                "UTF-8", "L", "0", Color.BLACK, Color.WHITE,qr2);

            return;
        }
        // Falls back to the screen name when the real name is empty or null.
        name.setText(TextUtils.isEmpty(userInfo.getName())?userInfo.getScreenName():userInfo.getName());
        try {
            // Drops the first and last character of the stored phone value and Base64-decodes the
            // rest; for a 10-character value the middle 8 are decoded. Any failure, including a
            // null or too-short value, shows a toast and leaves tel unchanged.
            tel.setText(BASE64Utils.decodeBase64(userInfo.getMphone().substring(1, userInfo.getMphone().length() - 1)));
        } catch (Exception e) {
            ToastUtils.showToast(this, "号码格式错误!");
        }
        // A null photo loads an empty URL, so only the def_header placeholder is shown; otherwise
        // the same prefix-or-host rule applies.
        if(userInfo.getPhotosrc() == null){
            MTImageLoader.loadCircle(context, "", R.drawable.def_header, head);
        }else if(userInfo.getPhotosrc().startsWith(Constant.IMAGE_PREFIX)){
            MTImageLoader.loadCircle(context, userInfo.getPhotosrc(), R.drawable.def_header, head);
        }else{
            MTImageLoader.loadCircle(context, ConfigManager.getINSTANCE().getImgHost()+userInfo.getPhotosrc(), R.drawable.def_header, head);
        }
        String share = getIntent().getStringExtra("QR_URL");
        // The same QR content is drawn for both panel variants so either one shows a code when
        // captured.
        createQRCodeBitmap(share, 500, 500,
            "UTF-8", "L", "0", Color.BLACK, Color.WHITE,qr);
        
        createQRCodeBitmap(share, 500, 500,
            "UTF-8", "L", "0", Color.BLACK, Color.WHITE,qr2);
    }

    private void showShareDialog()
    {
        ShareDialog shareDialog = new ShareDialog(context,R.style.Dialog,false);
        shareDialog.show();
        // Routes the dialog's item taps to the three share methods of this activity.
        shareDialog.setShareItemClickListening(this);
    }
    
    @Override
    public void shareWeChatFriend()
    {
        if(filePath==null)
        {
            // Called on the UI thread, so the save, including onSaveSuccess's runOnUiThread body,
            // completes before filePath is checked again.
            save.performClick();
            // the poster could not be saved (e.g. permission still pending)
            if(filePath==null)
                return;
        }
        ShareManager.shareWeixinFriendHB(this, "", "名称", "描述", filePath,  1);
    }
    
    @Override
    public void shareWeChatMoments()
    {
        if(filePath==null)
        {
            save.performClick();
            // the poster could not be saved (e.g. permission still pending)
            if(filePath==null)
                return;
        }
        ShareManager.shareWeixinMomentsHB(this, filePath, 1);
    }
    
    @Override
    public void shareMessage()
    {
        // Poster sharing by SMS is refused with a toast rather than attempted.
        ToastUtils.showToast(this, "海报无法使用短信分享!");
    }

    public void viewShot(View v)
    {
        // The bitmap takes the view's current size, so part2 must already be laid out;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);//根据view大小创建合适的bitmap;

        Canvas c= new Canvas(bitmap);

        // Positions the view at the origin with its layout-param size so that drawing starts at
        // the canvas's top-left corner.
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);

        v.draw(c);

         save2Album(bitmap);
    }

    private void save2Album(Bitmap bitmap)
    {
        // Saves go to the "HLB_HB" folder at the external storage root; if mkdir fails, opening
        // the stream throws and the failure toast is shown.
        final File appDir = new File(Environment.getExternalStorageDirectory(),"HLB_HB");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name gives each save its own file instead of overwriting the
        // previous poster.
        final File file = new File(appDir, System.currentTimeMillis() + ".png");

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Writes JPEG data at quality 100 into the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Reached only after flush and close succeed, so filePath never points at a partly
            // written file.
            onSaveSuccess(file);
        } catch (IOException e) {
            ToastUtils.showToast(this, "保存失败");
            e.printStackTrace();
        }
    }

    private void onSaveSuccess(final File file)
    {
        // When called from the UI thread, runOnUiThread runs the body immediately rather than
        // queueing it.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                filePath=file.getPath();
                // The media scan broadcast makes the new image appear in the device gallery.
                HBActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtils.showToast(HBActivity.this, "保存成功");
                // Clicking both tabs re-runs both listeners and ends on the one that was selected,
                // e.g. with show selected, info is hidden and then shown again.
                if(show.isSelected()){
                    no_show.performClick();
                    show.performClick();
                }else{
                    show.performClick();
                    no_show.performClick();
                }
            }
        });
    }

    public void requestContactFailed()
    {
        ToastUtils.showToast(this, "请允许应用访问文件系统");
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled; a grant re-clicks save, which now finds the
        // permission and captures the poster.
        if(requestCode == 2020){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                save.performClick();
            }else{
                requestContactFailed();
            }
        }
    }



    /**
     * 生成二维码
     *
     * @param content                   二维码的内容
     * @param widthPix                  二维码的宽
     * @param heightPix                 二维码的高
     * @param character_set             二维码的字符集
     * @param error_correction_level    二维码的容错级别
     * @param margin                    二维码的边距
     * @param color_black               二维码的黑色部分
     * @param color_white               二维码的白色部分
     * @param qr                        显示二维码的imageview
     */
    public void createQRCodeBitmap(String content, int widthPix, int heightPix,
                                   String character_set, String error_correction_level, String margin
            , int color_black
            , int color_white
            , ImageView qr
    )
    {
        /** 1.参数合法性判断 */
        if ((TextUtils.isEmpty(content))) { // 为空判断
            // An empty or missing content string, such as an absent "QR_URL" extra, leaves the
            // ImageView without a code.
            return;
        }
        if ((widthPix < 0 || heightPix < 0)) { // 宽、高合法性判断
            // Negative sizes are rejected here; zero is passed on to the encoder.
            return;
        }
        
        try {
            /** 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            
            // Each hint is added only when its string is non-empty, so the encoder's defaults
            // apply to any omitted option.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set); // 字符转码格式设置
            }
            if (!TextUtils.isEmpty(error_correction_level)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level); // 容错级别设置
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin); // 空白边距设置
            }
            // Produces a matrix of exactly widthPix by heightPix modules for the requested size;
            // encoding errors throw WriterException, which is caught below.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints); // 生成矩阵对象
            
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthPix * heightPix]; // 创建整型数组
            // Fills the pixels row by row at index y * widthPix + x, e.g. for width 500 the point
            // x=3, y=2 lands at index 1003.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {// 判断是否为黑点
                        pixels[y * widthPix + x] = color_black; // 黑点
                    } else {
                        pixels[y * widthPix + x] = color_white; // 白点
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并显示到ImageView */
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // A stride of widthPix matches the row-major layout of the pixels array.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            
            qr.setImageBitmap(bitmap);
            // qr2 here is the activity field, not the qr parameter, so every successful call also
            // puts this bitmap into qr2.
            if(qr2!=null)
                qr2.setImageBitmap(bitmap);
            
        } catch (WriterException e) {
            // On an encoding failure the trace is printed and neither ImageView is changed.
            e.printStackTrace();
        }
    }
}
