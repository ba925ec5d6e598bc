/*
 * Binds BuildingRespose entries to item_main_adapter rows. Each row shows a picture, a name, an
 * area, a price, an optional ratio block, a badge driven by the item's flag, and tags split from
 * the building type into a TagFlowLayout. A null list gives no rows. An empty list gives one
 * placeholder row chosen by state, and isEmpty always reports false, so the list view shows that
 * placeholder instead of its own empty view. Tapping the recommend button passes that row's item
 * to the listener registered through setOnRecommentClient, if one is set.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MainAdapter extends BaseAdapter {

    private Context context;
    private List<BuildingRespose> buildingResposes;
    private int state;

    /**
     * These parallel arrays are indexed by (position + 1) % length in getTipView, so any tag
     * position stays in range; position 2 maps to index 0. All entries are equal, so every tag
     * currently looks the same.
     */
    private int[] tip_bg = {R.drawable.bg_org_tip2,
        R.drawable.bg_org_tip2, R.drawable.bg_org_tip2};
    private int[] tip_color = {R.color.tip_org,
        R.color.tip_org, R.color.tip_org};

    public MainAdapter(Context context, List<BuildingRespose> list) {
        super();
        // The application context is kept rather than the caller's, so rows are inflated and
        // loaded with it.
        this.context = context.getApplicationContext();
        this.buildingResposes = list;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        // Examples: null gives 0 rows, an empty list gives 1 placeholder row, and five entries
        // give 5 rows.
        return buildingResposes == null ? 0 : buildingResposes.size() == 0 ? 1 : buildingResposes.size();
    }

    @Override
    public BuildingRespose getItem(int position) {
        return buildingResposes == null ? null : buildingResposes.size() == 0 ? null : buildingResposes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value that getItemViewType returns, which is 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on state, not on position, so all rows share one type at any time:
        // 1 or 2 for those states, and 0 otherwise.
        if (state == 1) {
            return 1;
        } else if (state == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        View view = null;

        // The placeholder is inflated fresh on every call, ignoring convertView: state 1 gives
        // no_network_layout, and any other state gives no_data_layout.
        if (buildingResposes.size() == 0) {
            if (state == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.no_network_layout, root, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.no_data_layout, root, false);
            }
            return view;
        }

        ViewHolder holder = null;
        final BuildingRespose buildingRespose = buildingResposes.get(position);
        // A null tag also marks a returned placeholder view, which cannot serve as a data row, so
        // a new row is inflated in that case.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_adapter, root, false);
            holder.recomment_now = convertView.findViewById(R.id.recomment_now);
            holder.txt_name = (TextView) convertView.findViewById(R.id.house_name);
            holder.txt_ratio = (TextView) convertView.findViewById(R.id.txt_ratio);
            holder.scaleIamgeView = (ImageView) convertView.findViewById(R.id.image);
            holder.view_ratio = convertView.findViewById(R.id.yong_layout);
            holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.flowLayout = (TagFlowLayout) convertView.findViewById(R.id.flowlayout);
            holder.img_hot = (ImageView) convertView.findViewById(R.id.img_hot);
            holder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);

            //获取tag view
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_tip_view, null, false);
            // One tag view is measured to size the tag area for two lines of tags: with a measured
            // height of 40px and dp_3 at 6px, the height is (40 + 6 + 6) * 2 = 104px.
            inflate.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //给tagLayout设置一个layout params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (inflate.getMeasuredHeight()
                + context.getResources().getDimensionPixelSize(R.dimen.dp_3)
                + context.getResources().getDimensionPixelSize(R.dimen.dp_3)) * 2);
            // The negative left margin of dp_2 pulls the tag area slightly left inside its parent.
            params.setMargins(-context.getResources().getDimensionPixelSize(R.dimen.dp_2), 0, 0, 0);
            holder.flowLayout.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A flag other than "recommend" or "surround" keeps the badge text from the row this view
        // last showed. An empty flag hides the badge, and a non-empty flag shows it again on
        // reuse.
        if (!TextUtils.isEmpty(buildingRespose.getFlag())) {
            holder.tv_hot.setVisibility(View.VISIBLE);
            if (buildingRespose.getFlag().equals("recommend")) {
                holder.tv_hot.setText("热销");
                holder.tv_hot.setBackgroundResource(R.color.actionsheet_red);
            }
            if (buildingRespose.getFlag().equals("surround")) {
                holder.tv_hot.setText("周边");
                holder.tv_hot.setBackgroundResource(R.color.actionsheet_blue);
            }
        } else {
            holder.tv_hot.setVisibility(View.GONE);
        }

        // Tags from the row this view showed before are cleared before this item's tags are added.
        holder.flowLayout.removeAllViews();
        holder.txt_address.setText(TextUtils.isEmpty(buildingRespose.getArea()) ? "" : buildingRespose.getArea().trim());
        if (!TextUtils.isEmpty(buildingRespose.getListPic())){
            if (buildingRespose.getListPic().startsWith(Constant.IMAGE_PREFIX)) {
                // Both branches pick the address the same way: a path starting with
                // Constant.IMAGE_PREFIX is used as it is, and any other path is prefixed with the
                // ConfigManager image host.
                MTImageLoader.loadImage(context, holder.scaleIamgeView, buildingRespose.getListPic(), R.drawable.no_data, false, 20);
            } else {
                MTImageLoader.loadImage(context, holder.scaleIamgeView, ConfigManager.getINSTANCE().getImgHost() + buildingRespose.getListPic(), R.drawable.no_data, false, 20);
            }
        } else {
            MTImageLoader.loadImage(context, holder.scaleIamgeView, null, R.drawable.no_data, false);
        }
        if (buildingRespose != null) {
            if (!TextUtils.isEmpty(buildingRespose.getName())) {
                holder.txt_name.setText(buildingRespose.getName());
            } else {
                holder.txt_name.setText("");
            }

            if (!TextUtils.isEmpty(buildingRespose.getRatio())) {
                holder.txt_ratio.setText(buildingRespose.getRatio());
                holder.view_ratio.setVisibility(View.VISIBLE);
            } else {
                holder.txt_ratio.setText("");
                // The ratio block is hidden here and shown again when an item has a ratio.
                holder.view_ratio.setVisibility(View.GONE);
            }

            // For SUB_ORG and ORG identities the recommend button is hidden.
            if (UserManager.getInstance().getIdentity() == Constant.SUB_ORG || UserManager.getInstance().getIdentity() == Constant.ORG) {
                holder.recomment_now.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(buildingRespose.getPrice())) {
                holder.price.setText(buildingRespose.getPrice());
            } else {
                holder.price.setText("");
            }

            // A new listener is attached on every bind and captures this row's item, so a click
            // reports the building now shown. The callback field is read at click time, so a
            // listener set later still applies.
            holder.recomment_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecommentClick != null) {
                        onRecommentClick.recommnet(buildingRespose);
                    }

                }
            });

            if (!TextUtils.isEmpty(buildingRespose.getBuildingType())) {
                // The type string is split on '、', so "A、B" yields two tags, A and B.
                final String[] type = buildingRespose.getBuildingType().split("、");

                for (int i = 0; i < type.length; i++) {
                    View tipView = getTipView(i, type[i]);
                    holder.flowLayout.addView(tipView);
                }

                // The same array also backs a TagAdapter whose views come from getTipView, so tags
                // built this way are styled the same as the ones added directly above.
                holder.flowLayout.setAdapter(new TagAdapter<String>(type) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        return getTipView(position, s);
                    }
                });
            }
        }

        return convertView;
    }

    class ViewHolder {
        private View recomment_now;
        TextView txt_area;
        TextView txt_address;
        TextView txt_ratio;
        ImageView scaleIamgeView;
        TextView txt_name;
        TextView price;
        TextView tv_hot;
        ImageView img_hot;
        View view_ratio;
        TagFlowLayout flowLayout;
    }

    /**
     * Inflates a new tag view on every call, styles its background and text color by position, and
     * shows the trimmed text.
     */
    private View getTipView(int position, String s) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_tip_view, null, false);
        View tip_view_layout = inflate.findViewById(R.id.tip_view_layout);
        TextView tip = (TextView) inflate.findViewById(R.id.tip);
        tip_view_layout.setBackgroundResource(tip_bg[(position + 1) % tip_bg.length]);
        tip.setText(s.trim());
        tip.setTextColor(context.getResources().getColor(tip_color[(position + 1) % tip_color.length]));
        return inflate;
    }

    /**
     * May be null, in which case clicks on the recommend button do nothing.
     */
    private OnRecommentClick onRecommentClick;

    public void setOnRecommentClient(OnRecommentClick onRecommentClient) {
        this.onRecommentClick = onRecommentClient;
    }

    /**
     * Implemented by the screen that hosts the list, to receive the building whose recommend
     * button was tapped.
     */
    public interface OnRecommentClick {
        public void recommnet(BuildingRespose respose);
    }
}
