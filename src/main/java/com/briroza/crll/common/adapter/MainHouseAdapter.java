/*
 * Binds a list of BuildingRespose records to ListView rows. Each row shows a picture, name,
 * address, sale point, price, ratio, a recommend marker and colored building-type tags. A null
 * list gives no rows. An empty list gives a single placeholder row, whose layout depends on the
 * value given to setState, so set the state before the list refreshes. Clicking a row's
 * recommend-now button passes that row's record to the listener registered through
 * setOnRecommentClient. addData grows the held list but does not refresh the view, so the caller
 * must call notifyDataSetChanged afterwards.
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
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.holder.ItemHouseLayoutHolder;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MainHouseAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference: addData appends into this same list. Null means nothing has been loaded
     * yet and gives zero rows; an empty list gives one placeholder row.
     */
    private List<BuildingRespose> buildingResposes;

    private OnRecommentClick onRecommentClick;
    /**
     * Picks the placeholder layout for an empty list: 1 selects the no-network layout and any
     * other value the no-data layout. It is read only in getView, so a change shows after the next
     * refresh.
     */
    private int state;

    public MainHouseAdapter(Context context, List<BuildingRespose> buildingResposes) {
        this.context = context;
        this.buildingResposes = buildingResposes;
    }

    public void setOnRecommentClient(OnRecommentClick onRecommentClick) {
        this.onRecommentClick = onRecommentClick;
    }

    /**
     * Parallel arrays: the same index picks a tag's background here and its matching text color in
     * tip_color, so the two must keep the same length and order.
     */
    private int[] tip_bg = new int[]{R.drawable.bg_greed_tip, R.drawable.bg_org_tip, R.drawable.bg_blue_tip};
    private int[] tip_color = new int[]{R.color.tip_greed, R.color.tip_org, R.color.tip_blue};

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, but an empty list counts as one so getView can draw the
        // placeholder. For example, [] gives 1 and three records give 3.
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
        // The placeholder row has no record, so it maps to null instead of indexing an empty list.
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
    public boolean isEmpty() {
        // Returning false keeps the ListView from swapping in its empty view; the placeholder row
        // stands in for that view instead.
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only reached with a non-null list, because getCount returns 0 for null and no row is
        // requested. The placeholder is inflated fresh on every call and has no holder.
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
        ItemHouseLayoutHolder itemHouseLayoutHolder;
        TagFlowLayout flowLayout;
        // A recycled row is reused only when its tag is a holder. A recycled placeholder carries
        // no tag, so it is replaced by a freshly inflated row.
        if (view == null || !(view.getTag() instanceof ItemHouseLayoutHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_house_layout, viewGroup, false);
            itemHouseLayoutHolder = new ItemHouseLayoutHolder(view);
            view.setTag(itemHouseLayoutHolder);
            // Scaling is applied once, when the row is created; reused rows were already scaled.
            AutoUtils.autoSize(view);
        } else {
            itemHouseLayoutHolder = (ItemHouseLayoutHolder) view.getTag();
        }
        flowLayout = itemHouseLayoutHolder.getFlowlayout();
        // Clears the tags left from the record this recycled row showed before, so tags do not
        // pile up across bindings.
        flowLayout.removeAllViews();
        // Paths that already begin with Constant.IMAGE_PREFIX are loaded as they are; other paths
        // get the ConfigManager image host put in front. getListPic must be non-null here, or
        // startsWith throws.
        if (buildingRespose.getListPic().startsWith(Constant.IMAGE_PREFIX)) {
            MTImageLoader.loadImage(context, itemHouseLayoutHolder.getImage(), buildingRespose.getListPic());
        } else {
            MTImageLoader.loadImage(context, itemHouseLayoutHolder.getImage(), ConfigManager.getINSTANCE().getImgHost() + buildingRespose.getListPic());
        }
        // Every text field is reset to empty when its value is missing, because a recycled row
        // would otherwise keep the previous record's text.
        if (!TextUtils.isEmpty(buildingRespose.getName())) {
            itemHouseLayoutHolder.getHouseName().setText(buildingRespose.getName());
        } else {
            itemHouseLayoutHolder.getHouseName().setText("");
        }

        if (!TextUtils.isEmpty(buildingRespose.getAddress())) {
            itemHouseLayoutHolder.getAddress().setText(buildingRespose.getAddress());
        } else {
            itemHouseLayoutHolder.getAddress().setText("");
        }
        if (!TextUtils.isEmpty(buildingRespose.getSalePoint())) {
            itemHouseLayoutHolder.getDescribe().setText(buildingRespose.getSalePoint());
        } else {
            itemHouseLayoutHolder.getDescribe().setText("");
        }

        if (!TextUtils.isEmpty(buildingRespose.getPrice())) {
            // The price gets a fixed label in front only when a price exists; an empty price
            // leaves the whole field blank.
            itemHouseLayoutHolder.getPrice().setText("价格： " + buildingRespose.getPrice());
        } else {
            itemHouseLayoutHolder.getPrice().setText("");
        }
        if (!TextUtils.isEmpty(buildingRespose.getRatio())) {
            itemHouseLayoutHolder.getTvPrice().setText(buildingRespose.getRatio());
        } else {
            itemHouseLayoutHolder.getTvPrice().setText("");
        }
        // The marker shows only for the exact value "1"; empty, null or any other value hides it.
        if (!TextUtils.isEmpty(buildingRespose.getIsRecommand())) {
            if (buildingRespose.getIsRecommand().equals("1")) {
                itemHouseLayoutHolder.getRecommentView().setVisibility(View.VISIBLE);
            } else {
                itemHouseLayoutHolder.getRecommentView().setVisibility(View.GONE);
            }
        } else {
            itemHouseLayoutHolder.getRecommentView().setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this row's record, so a recycled row
        // reports the record it shows now. onRecommentClick is read at click time, so a listener
        // registered later still applies.
        itemHouseLayoutHolder.getRecommentNow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecommentClick != null) {
                    onRecommentClick.recommnet(buildingRespose);
                }
            }
        });
        String[] type;
        if (!TextUtils.isEmpty(buildingRespose.getBuildingType())) {
            // Types arrive as one string split on the enumeration comma "、"; for example, "A、B"
            // gives the two tags "A" and "B". The TagAdapter builds its tags with getTipView too,
            // so each position gets the same colors on both paths.
            type = buildingRespose.getBuildingType().split("、");
            for (int j = 0; j < type.length; j++) {
                View buildingTypeView = getTipView(j, type[j]);
                flowLayout.addView(buildingTypeView);
            }
            flowLayout.setAdapter(new TagAdapter<String>(type) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    return getTipView(position, s);
                }
            });
        }
        // The identity is read from UserManager on every bind. The recommend-now button shows only
        // for visitor and personal identities.
        int identity = UserManager.getInstance().getIdentity();
        if (identity == Constant.VISITOR || Constant.PERSONAL == identity) {
            itemHouseLayoutHolder.getRecommentNow().setVisibility(View.VISIBLE);
        } else {
            itemHouseLayoutHolder.getRecommentNow().setVisibility(View.GONE);
        }
        return view;
    }

    private View getTipView(int position, String tip) {
        // Inflated with no parent, so the layout params of the XML root are not applied. Every
        // call creates a new view.
        View buildingTypeView = LayoutInflater.from(context).inflate(R.layout.tip_view, null, false);
        View bg = buildingTypeView.findViewById(R.id.tip_view_layout);
        TextView tipText = (TextView) buildingTypeView.findViewById(R.id.tip);
        // Colors cycle every three positions, starting from the second entry: position 0 uses
        // index 1, position 1 uses 2, position 2 uses 0, and position 3 uses 1 again.
        bg.setBackgroundResource(tip_bg[(position + 1) % 3]);
        tipText.setText(tip);
        tipText.setTextColor(context.getResources().getColor(tip_color[(position + 1) % 3]));
        return buildingTypeView;
    }

    /**
     * Adopts the given list when none is held; otherwise it appends to the held list, so data must
     * be non-null in that case.
     */
    public void addData(List<BuildingRespose> data) {
        if (buildingResposes == null) {
            buildingResposes = data;
        } else {
            buildingResposes.addAll(data);
        }
    }

    /**
     * Receives the record of the row whose recommend-now button was clicked.
     */
    public interface OnRecommentClick {
        void recommnet(BuildingRespose buildingRespose);
    }
}
