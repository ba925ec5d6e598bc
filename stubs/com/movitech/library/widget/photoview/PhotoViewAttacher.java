// Replacement for the in-house widget library (not served by any registry here): holds the tap callback type used
// by PhotoView.
package com.movitech.library.widget.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /**
     * Called for a single tap on a PhotoView, with the tap position in the view's coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
