/*
 * Renders consultation items as rows holding a cover image, title, publish date and category. It
 * builds on CLMPStateAdapter, which supplies the mdatas list and setTextView used here. Rows are
 * inflated with UserManager.context rather than the context passed to the constructor. Cover paths
 * that do not start with Constant.IMAGE_PREFIX get the configured image host prepended before
 * loading.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.common.widget.ScaleIamgeView;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.ConsulationInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ConsulationAdapter extends CLMPStateAdapter<ConsulationInfo> {
    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ScaleIamgeView image;
        TextView txt_title;
        TextView txt_time;
        TextView txt_type;
    }

    public ConsulationAdapter(ListView listview, ArrayList<ConsulationInfo> list, Context context) {
        super(listview, list, context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ConsulationInfo info = mdatas.get(position);
        ViewHolder holder = null;
        // Every row uses the same layout, so a non-null convertView is taken to carry this
        // ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(UserManager.context).inflate(R.layout.item_consulation, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.image = (ScaleIamgeView) convertView.findViewById(R.id.image);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a null item nothing is rebound, so a recycled row keeps the content it last showed.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getCoverPic())) {
                // A path that already starts with IMAGE_PREFIX is loaded as given. Any other path
                // is joined to ConfigManager's image host.
                if (info.getCoverPic().trim().startsWith(Constant.IMAGE_PREFIX))
                    MTImageLoader.loadImage(UserManager.context, holder.image, info.getCoverPic(), R.drawable.no_data, false);
                else
                    MTImageLoader.loadImage(UserManager.context, holder.image, ConfigManager.getINSTANCE().getImgHost() + info.getCoverPic(), R.drawable.no_data, false);
            }else{
                // The loader is still called when there is no cover, with a null URL and the
                // no_data drawable.
                MTImageLoader.loadImage(UserManager.context, holder.image, null, R.drawable.no_data, false);
            }
            setTextView(holder.txt_title, info.getTitle());
            // The trimmed publish time keeps only the part before its first space, so "D T" shows
            // as "D". A value with no space is shown whole.
            if (TextUtils.isEmpty(info.getPublishTime())) {
                holder.txt_time.setText("");
            } else if (info.getPublishTime().trim().contains(" ")) {
                holder.txt_time.setText(info.getPublishTime().trim().split(" ")[0]);
            }else{
                holder.txt_time.setText(info.getPublishTime().trim());
            }
            // The trimmed category name is shown, or blank when it is missing.
            if (TextUtils.isEmpty(info.getCatagoryName())) {
                holder.txt_type.setText("");
            }else{
                holder.txt_type.setText(info.getCatagoryName().trim());
            }
        }
        return convertView;
    }
}
