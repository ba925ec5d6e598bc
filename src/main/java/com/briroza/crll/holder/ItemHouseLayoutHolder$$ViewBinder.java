/*
 * Fills the fourteen view fields of ItemHouseLayoutHolder from an inflated house row, and nulls
 * them all again in unbind. Each lookup uses the view's resource id and fails if that id is
 * missing from the row. Three fields are declared as plain View, so they take the result as found;
 * the rest are cast to their declared widget or layout type.
 */
package com.briroza.crll.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class ItemHouseLayoutHolder$$ViewBinder<T extends ItemHouseLayoutHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The order of lookups does not matter, since each one stands alone, but every id listed must
     * exist in the inflated layout or the first missing one throws.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drive, "field 'drive'");
        // drive is typed View, so it is stored directly with no castView step.
        target.drive = view;
        view = finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
        // castView throws if the view under image_layout is not the AutoFrameLayout the field
        // expects.
        target.imageLayout = finder.castView(view, R.id.image_layout, "field 'imageLayout'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.info_layout, "field 'infoLayout'");
        target.infoLayout = finder.castView(view, R.id.info_layout, "field 'infoLayout'");
        view = finder.findRequiredView(source, R.id.house_name, "field 'houseName'");
        target.houseName = finder.castView(view, R.id.house_name, "field 'houseName'");
        view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
        target.describe = finder.castView(view, R.id.describe, "field 'describe'");
        view = finder.findRequiredView(source, R.id.yong_layout, "field 'yongLayout'");
        target.yongLayout = finder.castView(view, R.id.yong_layout, "field 'yongLayout'");
        view = finder.findRequiredView(source, R.id.iv_tmp, "field 'ivTmp'");
        target.ivTmp = finder.castView(view, R.id.iv_tmp, "field 'ivTmp'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
        // flowlayout is cast to TagFlowLayout, so the layout must use that class under this id.
        target.flowlayout = finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
        view = finder.findRequiredView(source, R.id.recomment_view, "field 'recommentView'");
        // recommentView, like drive and recommentNow, is a plain View and needs no cast.
        target.recommentView = view;
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.recomment_now, "field 'recommentNow'");
        target.recommentNow = view;
    }

    /**
     * Clears all fourteen fields, matching each one that bind set.
     */
    @Override
    public void unbind(T target) {
        target.drive = null;
        target.imageLayout = null;
        target.image = null;
        target.infoLayout = null;
        target.houseName = null;
        target.describe = null;
        target.yongLayout = null;
        target.ivTmp = null;
        target.tvPrice = null;
        target.address = null;
        target.flowlayout = null;
        target.recommentView = null;
        target.price = null;
        target.recommentNow = null;
    }
}
