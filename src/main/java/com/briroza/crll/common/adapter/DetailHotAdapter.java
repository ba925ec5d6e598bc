/*
 * Shows a horizontal set of related buildings, each with an image, a name and its ratio text. A
 * null list gives no rows. Image paths that lack Constant.IMAGE_PREFIX get the configured image
 * host prepended, and a missing path shows a gray fill.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DetailHotAdapter extends BaseAdapter {

    private List<BuildingRespose> buildingResposes;
    private Context mcontext;

    public DetailHotAdapter(List<BuildingRespose> buildingResposes, Context mcontext) {
        this.buildingResposes = buildingResposes;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return buildingResposes==null?0:buildingResposes.size();
    }

    @Override
    public BuildingRespose getItem(int position) {
        // This is not null-guarded, so it relies on being called only for positions below
        // getCount.
        return buildingResposes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // There is one row layout, so any non-null convertView carries this ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated without a parent, so it gets no layout params from the list.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.itemdetail_hot, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.house_name = (TextView) convertView.findViewById(R.id.house_name);
            viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BuildingRespose building = getItem(position);
        // For a null building nothing is rebound, and a recycled row keeps its old content.
        if (building != null) {
            viewHolder.house_name.setText(TextUtils.isEmpty(building.getName())?"":building.getName().trim());
            // The ratio text fills the price field as given, or blank when it is missing.
            if (!TextUtils.isEmpty(building.getRatio())) {
                viewHolder.txt_price.setText(building.getRatio());
            } else {
                viewHolder.txt_price.setText("");
            }
            // A path starting with IMAGE_PREFIX is loaded as given; any other path is joined to
            // ConfigManager's image host.
            if (!TextUtils.isEmpty(building.getListPic())) {
                if (building.getListPic().startsWith(Constant.IMAGE_PREFIX))
                    MTImageLoader.loadImage(UserManager.context, viewHolder.img, building.getListPic());
                else
                    MTImageLoader.loadImage(UserManager.context, viewHolder.img, ConfigManager.getINSTANCE().getImgHost() + building.getListPic());
            } else {
                // The gray color resource replaces any image left on a recycled row.
                viewHolder.img.setImageResource(R.color.gray);
            }


        }
        return convertView;
    }

 /**
  * Caches the row's image and two text views, found once when the row is inflated.
  */
 class ViewHolder {
        ImageView img;
        TextView house_name;
        TextView txt_price;

    }
}
