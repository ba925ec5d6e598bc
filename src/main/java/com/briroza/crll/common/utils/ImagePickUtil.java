package com.briroza.crll.common.utils;

import com.lzy.imagepicker.ImagePicker;

/**
 * Sets the image picker up for one picture, cropped before it is returned. The crop box has the
 * shape focusWidth:focusHeight and the cropped image is saved at outPutX by outPutY.
 */
public class ImagePickUtil {

    /**
     * The picker is one shared instance, so these settings stay in force for every later pick
     * until they are set again.
     */
    public static void singleSelect(int focusWidth, int focusHeight, int outPutX, int outPutY) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new MTImageLoder());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setFocusWidth(focusWidth);
        imagePicker.setFocusHeight(focusHeight);
        imagePicker.setOutPutX(outPutX);
        imagePicker.setOutPutY(outPutY);
    }
}
