// Replacement for the ImagePicker library (not served by any registry here): ImageItem, one picked image, given
// back in the picker's result as an ArrayList of these.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /**
     * The image file's path on the device.
     */
    public String path;
}
