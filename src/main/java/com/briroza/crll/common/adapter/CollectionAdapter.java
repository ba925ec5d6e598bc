/*
 * Lists collected buildings with an image, a name, a ratio, an area and a recommend button per
 * row, or a single placeholder row when the list is empty. For an empty list getCount reports one
 * row, and getView returns a no-network or no-data layout chosen by the state from setState.
 * Otherwise initializeViews fills a reused row holder from the building at that position. addData
 * appends more buildings, and taps on the recommend button go to the OnRecommentClick listener.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.common.widget.ScaleIamgeView;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.manager.ConfigManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 房源收藏适配器
 */
public class CollectionAdapter extends BaseAdapter{
    private Context context;

    private LayoutInflater layoutInflater;
    private List<BuildDetail> buildDetails;
    /**
     * 1 selects the no-network placeholder; any other value selects the no-data one.
     */
    private int state;

    public void setState(int state) {
        this.state = state;
    }


    public CollectionAdapter(Context context, List<BuildDetail> buildDetails) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.buildDetails = buildDetails;
    }

    @Override
    public int getCount() {
        // An empty non-null list still yields one row so the placeholder can show; a null list
        // yields none.
        return buildDetails == null ? 0 : (buildDetails.size() == 0 ? 1 : buildDetails.size());
    }

    @Override
    public Object getItem(int position) {
        return buildDetails == null || buildDetails.size() == 0 ? null : buildDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A row with no holder in its tag, such as a placeholder view handed back for reuse, is
        // replaced by a freshly inflated row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = layoutInflater.inflate(R.layout.item_main_house_layout, null);
            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.autoSize(convertView);
        }
        // The placeholder is inflated fresh on each call and never gets a tag, so it is never
        // reused as a building row.
        if (buildDetails.size() == 0) {

            if (state == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
            }
            return view;
        } else {
            initializeViews((BuildDetail) getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }
    }


    private void initializeViews(final BuildDetail buildDetail, final ViewHolder holder) {
        // An address that starts with Constant.IMAGE_PREFIX is loaded as given, and any other
        // non-empty value is appended to the configured image host. An empty value loads only the
        // no_data drawable.
        if (!TextUtils.isEmpty(buildDetail.getListPic())) {
            if (buildDetail.getListPic().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {

                MTImageLoader.loadImage(context, holder.scaleIamgeView, buildDetail.getListPic(), R.drawable.no_data, false);
            } else {

                MTImageLoader.loadImage(context, holder.scaleIamgeView, ConfigManager.getINSTANCE().getImgHost() + buildDetail.getListPic(), R.drawable.no_data, false);
            }
        } else {

            MTImageLoader.loadImage(context, holder.scaleIamgeView,null, R.drawable.no_data, false);

        }
        if (buildDetail != null) {
            if (!TextUtils.isEmpty(buildDetail.getName())) {
                holder.txt_name.setText(buildDetail.getName());
            } else {
                holder.txt_name.setText("");
            }
            // The ratio text and its block are set on every bind, and the block is hidden when the
            // ratio is empty, so a recycled row shows no old value.
            if (!TextUtils.isEmpty(buildDetail.getRatio())) {
                holder.txt_ratio.setText(buildDetail.getRatio());
                holder.view_ratio.setVisibility(View.VISIBLE);
            } else {
                holder.txt_ratio.setText("");
                holder.view_ratio.setVisibility(View.GONE);
            }


            holder.txt_area.setText(TextUtils.isEmpty(buildDetail.getArea()) ? "" : buildDetail.getArea().toString().trim());
            // The listener is replaced on every bind and captures this row's building; the
            // callback field is read at tap time, so it can be set later.
            holder.recomment_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecommentClick != null) {
                        onRecommentClick.recommnet(buildDetail);
                    }
                }
            });
        }
    }

    private int[] tip_bg = new int[]{R.drawable.bg_greed_tip, R.drawable.bg_org_tip, R.drawable.bg_blue_tip};
    private int[] tip_color = new int[]{R.color.tip_greed, R.color.tip_org, R.color.tip_blue};

    protected class ViewHolder {
        TextView txt_name;
        TextView txt_ratio;
        private View recomment_now;
        ScaleIamgeView scaleIamgeView;
        TextView txt_area;
        View view_ratio;

        /**
         * Looks up each child view once per inflated row, so binds skip repeated findViewById
         * calls.
         */
        public ViewHolder(View view) {
            recomment_now = view.findViewById(R.id.recomment_now);
            txt_name = view.findViewById(R.id.house_name);
            txt_ratio = view.findViewById(R.id.txt_ratio);
            scaleIamgeView = view.findViewById(R.id.image);
            txt_area = view.findViewById(R.id.txt_area);
            view_ratio = view.findViewById(R.id.yong_layout);
        }
    }

    public void addData(List<BuildDetail> buildDetails) {
        // With no list held yet, the given list is adopted as it is. Otherwise its items are
        // appended to the held list, which may be the caller's own list from the constructor.
        // Nothing is redrawn here; the list updates only when notifyDataSetChanged is called.
        if (this.buildDetails == null) {
            this.buildDetails = buildDetails;
        } else {
            this.buildDetails.addAll(buildDetails);
        }
    }

    private OnRecommentClick onRecommentClick;

    public OnRecommentClick getOnRecommentClick() {
        return onRecommentClick;
    }

    public void setOnRecommentClick(OnRecommentClick onRecommentClick) {
        this.onRecommentClick = onRecommentClick;
    }

    public interface OnRecommentClick {
        void recommnet(BuildDetail buildDetail);
    }
}
