package com.briroza.crll.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.briroza.crll.R;

/**
 * Bottom popup with three buttons: take a photo (R.id.btn_take_photo), pick from the album
 * (R.id.btn_pick_photo) and cancel. The first two go to the listener given to setOnClickListener,
 * which tells them apart by id; cancel just closes the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

    private Button btn_take_photo, btn_pick_photo, btn_cancel;

    public SelectPicPopupWindow(Activity context) {
        super(context);
        LinearLayout mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.VERTICAL);
        mMenuView.setBackgroundColor(Color.WHITE);

        btn_take_photo = new Button(context);
        // The ids let the shared listener tell the two buttons apart. Cancel has no id because it
        // never reaches that listener.
        btn_take_photo.setId(R.id.btn_take_photo);
        btn_take_photo.setText("拍照");
        btn_pick_photo = new Button(context);
        btn_pick_photo.setId(R.id.btn_pick_photo);
        btn_pick_photo.setText("从相册选择");
        btn_cancel = new Button(context);
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One params object serves all three buttons: each is full width and as tall as its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuView.addView(btn_take_photo, params);
        mMenuView.addView(btn_pick_photo, params);
        mMenuView.addView(btn_cancel, params);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so Back and a tap outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Until this is called the photo and album buttons do nothing. Calling it again replaces the
     * listener on both.
     */
    public void setOnClickListener(View.OnClickListener itemsOnClick) {
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_photo.setOnClickListener(itemsOnClick);
    }
}
