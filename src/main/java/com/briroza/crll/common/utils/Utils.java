/*
 * Holds two static helpers: one undoes an optional Base64 wrapping of a string when the config's
 * is_encoding flag is "1", the other builds a two-button confirm dialog.
 */
package com.briroza.crll.common.utils;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.manager.ConfigManager;
import com.movitech.library.utils.BASE64Utils;

public class Utils {

    public static String getXcfcTrueValue(String dlrObj){
        // Any flag value other than "1", including null, returns the input untouched.
        if(!("1".equals(ConfigManager.getINSTANCE().getConfig().getIs_encoding()))){
            return dlrObj;
        }
        // The first and last characters are dropped before decoding, so the input needs at least
        // two characters; this substring runs outside the try, so a shorter string throws rather
        // than reaching the catch.
        String temp = dlrObj.substring(1, dlrObj.length() - 1);
        try {
            return BASE64Utils.decodeBase64(temp);
        } catch (Exception e) {
            // If decoding fails, the original string is returned whole, outer characters included.
            return dlrObj;
        }
    }


    /**
     * The cancel button only dismisses; the positive action is left to onPositive. The builder is
     * returned unshown, so the caller calls show() or build().
     */
    public static MaterialDialog.Builder getDialog(Context context,String title,String context1,String confimString,String cancelString,MaterialDialog.SingleButtonCallback onPositive){
        return  new MaterialDialog.Builder(context)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .title(title)
                .content(context1)
                .onPositive(onPositive)
                .positiveText(confimString)
                .positiveColorRes(R.color.colorPrimary)
                .negativeText(cancelString)
                .negativeColorRes(R.color.text_color_3);
    }
}
