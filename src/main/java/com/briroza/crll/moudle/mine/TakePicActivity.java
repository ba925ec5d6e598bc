package com.briroza.crll.moudle.mine;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.briroza.crll.base.CLMPBaseActivity;

import java.io.File;

/**
 * Takes one picture with the camera for the certification photos. It has no layout of its own: it
 * asks for the camera permission, hands the camera app a file in the app's pictures folder (the
 * cache when there is no external storage) through the FileProvider, and returns RESULT_OK with
 * the extra "path" = that file's path, or RESULT_CANCELED when no picture was taken.
 */
public class TakePicActivity extends CLMPBaseActivity {
    private static final String TAG = "TakePicActivity";
    /**
     * The two request codes must differ, so that permission results and camera results are told
     * apart.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 10;
    private static final int REQUEST_TAKE_PICTURE = 11;
    /**
     * The file the camera writes to; kept across a restart of this screen while the camera runs.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is read back here so that a camera result arriving after the screen was
        // recreated still finds its file.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    @Override
    protected void initNetData() {
        // The camera is already open when the screen comes back from a restart.
        if (path != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected boolean isShowUpdateDialog() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void takePicture() {
        // getExternalFilesDir returns null when external storage is unavailable, so the cache
        // folder is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // The current time in milliseconds gives each picture its own name, of the form
        // IMG_<millis>.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // path is set before the camera starts, so onSaveInstanceState keeps it if this screen is
        // destroyed meanwhile.
        path = file.getAbsolutePath();
        // The authority must match the FileProvider declared for this package, which is the
        // package name plus ".fileprovider".
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write to the file behind the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // No camera app on the device.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        File file = path == null ? null : new File(path);
        // A file that is missing or of zero length counts as no picture, even when the camera
        // returns RESULT_OK.
        if (resultCode == RESULT_OK && file != null && file.exists() && file.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
        } else {
            // The camera returned nothing: drop the empty file.
            if (file != null) {
                file.delete();
            }
            setResult(RESULT_CANCELED);
        }
        // Every camera result finishes this screen, either with the path or with RESULT_CANCELED.
        finish();
    }
}
