/*
 * Holds the views of one house list row: image, name, description, prices, address, a tag flow
 * layout and two plain views. The constructor has ButterKnife fill every field from the row view,
 * and the getters only return them. Field types must match the layout, because the binder casts to
 * them.
 */
package com.briroza.crll.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ItemHouseLayoutHolder {

    /**
     * Package-private so the binder in this package can assign them directly; plain View fields
     * accept any view type.
     */
    ImageView image;
    View drive;
    AutoFrameLayout imageLayout;
    TextView houseName;
    TextView describe;
    AutoLinearLayout yongLayout;
    TextView ivTmp;
    AutoLinearLayout infoLayout;
    TextView tvPrice;
    TextView address;
    TagFlowLayout flowlayout;
    View recommentView;
    TextView price;
    View recommentNow ;


    /**
     * The view must contain all fourteen ids that the binder looks up, or this constructor throws.
     */
    public ItemHouseLayoutHolder(View view) {
        ButterKnife.bind(this,view);
    }

    public View getDrive() {
        return drive;
    }

    public TextView getAddress() {
        return address;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getDescribe() {
        return describe;
    }

    public AutoFrameLayout getImageLayout() {
        return imageLayout;
    }

    public TextView getIvTmp() {
        return ivTmp;
    }

    public AutoLinearLayout getInfoLayout() {
        return infoLayout;
    }

    public TextView getHouseName() {
        return houseName;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public TagFlowLayout getFlowlayout() {
        return flowlayout;
    }

    public AutoLinearLayout getYongLayout() {
        return yongLayout;
    }

    public View getRecommentView() {
        return recommentView;
    }

    public TextView getPrice() {
        return price;
    }

    public View getRecommentNow() {
        return recommentNow;
    }

}
