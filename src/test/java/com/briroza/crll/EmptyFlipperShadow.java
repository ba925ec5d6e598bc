package com.briroza.crll;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Robolectric's ViewAnimator divides by the child count when it flips; Android just stays put when a
 * flipper has no pages yet (the Houses tab's notice ticker before the notices arrive).
 */
@Implements(ViewAnimator.class)
public class EmptyFlipperShadow extends ShadowViewAnimator {

    @RealObject
    private ViewAnimator realAnimator;

    @Implementation
    @Override
    protected void showNext() {
        // Only the empty case changes; a flipper with pages still goes through Robolectric's own
        // showNext.
        if (realAnimator.getChildCount() > 0) {
            super.showNext();
        }
    }
}
