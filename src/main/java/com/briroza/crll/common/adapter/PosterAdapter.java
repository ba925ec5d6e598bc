/*
 * Binds Poster items to rows of item_poster_layout through the getConvertView hook of
 * CLMPStateAdapter. Each row shows the poster image, name and ratio, plus the current user's
 * avatar and display name, which are read from UserManager on every bind, so every row carries the
 * same user details. A tap on the delete text passes the poster and its position to the Callback
 * given at construction; the adapter itself never removes the item.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.Poster;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class PosterAdapter extends CLMPStateAdapter<Poster> {
    private LayoutInflater layoutInflater;
    private Callback mcallBack;

    public PosterAdapter(ListView mlistView, ArrayList<Poster> mdatas, Context mcontext, Callback _mcallBack) {
        super(mlistView, mdatas, mcontext);
        layoutInflater = LayoutInflater.from(mcontext);
        mcallBack = _mcallBack;
    }


    @Override
    public View getConvertView(final int pos, View convertView, ViewGroup parent) {
        // 初始化view
        if (convertView == null) {
            // Only a freshly inflated row gets a ViewHolder tag and auto-sizing, so the
            // findViewById lookups run once per row view and recycled rows reuse the cached
            // holder.
            convertView = layoutInflater.inflate(R.layout.item_poster_layout, null);
            convertView.setTag(new ViewHolder(convertView));
            //AutoSize
            AutoUtils.autoSize(convertView);
        }
        //赋值
        final Poster poster = getItem(pos);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // A picture path that already starts with Constant.IMAGE_PREFIX is loaded as is; any other
        // path is prefixed with the configured image host. For example, "p/1.jpg" becomes host +
        // "p/1.jpg". An empty path passes a null URL with no_data as the fallback drawable.
        if (!TextUtils.isEmpty(poster.getListPic())) {
            if (poster.getListPic().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(UserManager.context,holder.icon,
                        poster.getListPic(),R.drawable.no_data,false);
            } else {
                MTImageLoader.loadImage(UserManager.context,holder.icon,
                        ConfigManager.getINSTANCE().getImgHost() + poster.getListPic(),R.drawable.no_data,false);
            }
        } else {
            MTImageLoader.loadImage(UserManager.context,holder.icon,
                    null,R.drawable.no_data,false);
        }

        // The empty-text branches matter because rows are recycled: without them, a poster with no
        // name or ratio would show the previous row's values.
        if (!TextUtils.isEmpty(poster.getName())) {
            holder.name.setText(poster.getName());
        } else {
            holder.name.setText("");
        }
        // The commission block is shown only when a ratio exists and is collapsed with GONE
        // otherwise.
        if (!TextUtils.isEmpty(poster.getRatio())) {
            holder.commission.setText(poster.getRatio());
            holder.yong_layout.setVisibility(View.VISIBLE);
        } else {
            holder.commission.setText("");
            holder.yong_layout.setVisibility(View.GONE);
        }

        // When no user is logged in, the header image and agent name are left untouched, so a
        // recycled row keeps whatever it showed before.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getPhotosrc())) {
                // Unlike the poster picture, the photo path is always prefixed with the image
                // host, without the IMAGE_PREFIX check.
                MTImageLoader.loadCircle(UserManager.context,ConfigManager.getINSTANCE().getImgHost()+
                        userInfo.getPhotosrc(),R.drawable.def_header,holder.header);
            } else {
                MTImageLoader.loadCircle(UserManager.context,null,R.drawable.def_header,holder.header);
            }
            // The real name is preferred; the screen name is the fallback, and an empty string is
            // shown when both are missing.
            if (!TextUtils.isEmpty(userInfo.getName())) {
                holder.agentName.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                holder.agentName.setText(userInfo.getScreenName());
            } else {
                holder.agentName.setText("");
            }
        }

        // The listener is replaced on each bind so that it captures this row's poster and position
        // rather than those of the item the recycled view showed earlier.
        holder.txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcallBack != null && poster != null) {
                    mcallBack.deletePoster(poster, pos);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one row; it is stored as the row view's tag.
     */
    protected class ViewHolder {
        private ImageView icon;
        private ImageView header;
        private TextView name;
        private TextView commission;
        private TextView agentName;
        private TextView txt_del;
        private View yong_layout;


        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            header = (ImageView) view.findViewById(R.id.header);
            name = (TextView) view.findViewById(R.id.name);
            commission = (TextView) view.findViewById(R.id.commission);
            agentName = (TextView) view.findViewById(R.id.agentName);
            txt_del = (TextView) view.findViewById(R.id.txt_del);
            yong_layout = view.findViewById(R.id.yong_layout);
        }
    }

    /**
     * Implemented by the screen that owns the list, which decides how a poster is deleted and can
     * use the position to update its data.
     */
    public interface Callback {
        public void deletePoster(Poster poster, int position);
    }
}
