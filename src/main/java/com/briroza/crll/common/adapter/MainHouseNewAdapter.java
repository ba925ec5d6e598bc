/*
 * Binds BuildingRespose records to compact ListView rows showing a picture, name, ratio and area,
 * plus a recommend button. It follows the same count rule as MainHouseAdapter: a null list gives
 * no rows, and an empty list gives one placeholder chosen by the value from setState. Rows keep
 * their child views in a ViewHolder stored as the row's tag. The view type comes from that state
 * alone. Clicking the recommend button passes the row's record to the listener set through
 * setOnRecommentClient.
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
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MainHouseNewAdapter extends BaseAdapter {

    private Context context;

    private List<BuildingRespose> buildingResposes;
    private OnRecommentClick onRecommentClick;
    /**
     * A value of 1 selects the no-network placeholder. The same value also drives getItemViewType.
     */
    private int state;

    public MainHouseNewAdapter(Context context, List<BuildingRespose> buildingResposes) {
        this.context = context;
        this.buildingResposes = buildingResposes;
    }

    private int[] tip_bg = new int[]{R.drawable.bg_greed_tip, R.drawable.bg_org_tip, R.drawable.bg_blue_tip};
    private int[] tip_color = new int[]{R.color.tip_greed, R.color.tip_org, R.color.tip_blue};


    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getCount() {

        if (buildingResposes == null) {
            return 0;
        } else if (buildingResposes.size() == 0) {
            return 1;
        } else {
            return buildingResposes.size();
        }
    }

    @Override
    public BuildingRespose getItem(int i) {
        if (buildingResposes == null || buildingResposes.size() == 0) {
            return null;
        } else {
            return buildingResposes.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Three types cover every value getItemViewType can return: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type, taken from state and not from position: state 1 gives 1, state
        // 2 gives 2, and anything else gives 0. The ListView hands getView only recycled views of
        // the current type, so rows built under one state are not reused after the state changes.
        if (state == 1) {
            return 1;
        } else if (state == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Returning false keeps the ListView's empty view from covering the placeholder row.
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reached only with a non-null list, since getCount reports no rows for null. The
        // placeholder is inflated fresh on every call and has no tag.
        if (buildingResposes.size() == 0) {
            View noData;
            if (state == 1) {
                noData = LayoutInflater.from(context).inflate(R.layout.no_network_layout, viewGroup, false);
            } else {
                noData = LayoutInflater.from(context).inflate(R.layout.no_data_layout, viewGroup, false);
            }
            return noData;
        }
        final BuildingRespose buildingRespose = buildingResposes.get(i);
        ViewHolder holder;
        // Inflates a new row when nothing is recycled or the recycled view is a placeholder
        // without a holder tag. Child lookups then happen once per inflated row.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_house_layout, viewGroup, false);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.recomment_now = view.findViewById(R.id.recomment_now);
            holder.txt_name = (TextView) view.findViewById(R.id.house_name);
            holder.txt_ratio = (TextView) view.findViewById(R.id.txt_ratio);
            holder.scaleIamgeView = (ScaleIamgeView) view.findViewById(R.id.image);
            holder.txt_area = (TextView) view.findViewById(R.id.txt_area);
            holder.view_ratio = view.findViewById(R.id.yong_layout);

            AutoUtils.autoSize(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An empty path passes a null URL along with the no_data drawable. Prefixed paths load as
        // they are, and other paths get the configured image host put in front.
        if (!TextUtils.isEmpty(buildingRespose.getListPic())) {
            if (buildingRespose.getListPic().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, holder.scaleIamgeView, buildingRespose.getListPic(), R.drawable.no_data, false);
            } else {
                MTImageLoader.loadImage(context, holder.scaleIamgeView, ConfigManager.getINSTANCE().getImgHost() + buildingRespose.getListPic(), R.drawable.no_data, false);
            }
        } else {
            MTImageLoader.loadImage(context, holder.scaleIamgeView, null, R.drawable.no_data, false);
        }
        if (buildingRespose == null) {
            return view;
        }
        if (!TextUtils.isEmpty(buildingRespose.getName())) {
            holder.txt_name.setText(buildingRespose.getName());
        } else {
            holder.txt_name.setText("");
        }
        // The whole ratio row hides when no ratio exists. The next record with a ratio shows it
        // again, because recycled rows keep their old visibility.
        if (!TextUtils.isEmpty(buildingRespose.getRatio())) {
            holder.txt_ratio.setText(buildingRespose.getRatio());
            holder.view_ratio.setVisibility(View.VISIBLE);
        } else {
            holder.txt_ratio.setText("");
            holder.view_ratio.setVisibility(View.GONE);
        }
        String area = "";
        if (!TextUtils.isEmpty(buildingRespose.getArea())) {
            // Surrounding whitespace is trimmed from the area; a missing area shows blank.
            area = buildingRespose.getArea().toString().trim();
        }
        holder.txt_area.setText(area);

        int identity = UserManager.getInstance().getIdentity();
        // Visibility works by exclusion: only SUB_ORG and ORG identities hide the button, and
        // every other identity shows it.
        if (identity == Constant.SUB_ORG || identity == Constant.ORG) {
            holder.recomment_now.setVisibility(View.GONE);
        } else {
            holder.recomment_now.setVisibility(View.VISIBLE);
        }
        // Set again on each bind so the click reports the record this row now shows. The listener
        // field is read at click time.
        holder.recomment_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecommentClick != null) {
                    onRecommentClick.recommnet(buildingRespose);
                }
            }
        });
        return view;
    }

    /**
     * Position 0 takes the second background and color pair, and the pairs repeat every three
     * positions. The tip text is trimmed before it is shown.
     */
    private View getTipView(int position, String tip) {
        View buildingTypeView = LayoutInflater.from(context).inflate(R.layout.tip_view, null, false);
        View bg = buildingTypeView.findViewById(R.id.tip_view_layout);
        TextView tipText = (TextView) buildingTypeView.findViewById(R.id.tip);
        bg.setBackgroundResource(tip_bg[(position + 1) % 3]);
        tipText.setText(tip.trim());
        tipText.setTextColor(context.getResources().getColor(tip_color[(position + 1) % 3]));
        return buildingTypeView;
    }

    public void setOnRecommentClient(OnRecommentClick onRecommentClick) {
        this.onRecommentClick = onRecommentClick;
    }


    /**
     * Inner holder whose fields are filled once, in getView, when a row is inflated.
     */
    class ViewHolder {
        private View recomment_now;
        TextView txt_name;
        TextView txt_ratio;
        TextView txt_area;
        ScaleIamgeView scaleIamgeView;
        View view_ratio;
    }


    public interface OnRecommentClick {
        void recommnet(BuildingRespose buildingRespose);
    }
}
