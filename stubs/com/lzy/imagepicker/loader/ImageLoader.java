// Replacement for the ImagePicker library (not served by any registry here): ImageLoader, what the app gives the
// picker to show image files in its grid.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
