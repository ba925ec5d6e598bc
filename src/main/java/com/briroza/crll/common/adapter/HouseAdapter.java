/*
 * Adapts one of two building lists for a list view. The two-argument constructor binds BuildDetail
 * items, the three-argument one binds BuildingRespose items, and isSearch decides which list every
 * method reads. A null list gives zero rows. An empty list gives one placeholder row, inflated
 * from no_network_layout when state is 1 and from no_data_layout otherwise. Other rows use
 * item_build_layout with a ViewHolder kept as the view tag, and they are filled by initializeViews
 * or by initializeSearchViews. addData grows the selected list across pages.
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
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.manager.ConfigManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HouseAdapter extends BaseAdapter {

    private Context context;
    private List<BuildDetail> buildDetails;
    private List<BuildingRespose> buildingResposes;
    private LayoutInflater layoutInflater;
    /**
     * Set only through the three-argument constructor and never changed afterwards; it routes
     * getCount, getItem and getView to buildingResposes instead of buildDetails.
     */
    private boolean isSearch = false;
    /**
     * Read only when the placeholder row is built: 1 selects no_network_layout, and any other
     * value selects no_data_layout.
     */
    private int state;

    public HouseAdapter(Context context, List<BuildDetail> list) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.buildDetails = list;
    }

    public HouseAdapter(Context context, List<BuildingRespose> list, boolean isSearch) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.buildingResposes = list;
        this.isSearch = isSearch;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        // Examples for the selected list: null gives 0, an empty list gives 1 (the placeholder
        // row), and three items give 3.
        int count = 0;
        if (isSearch) {
            if (buildingResposes == null) {
                count = 0;
            } else {
                if (buildingResposes.size() == 0) {
                    count = 1;
                } else {
                    count = buildingResposes.size();
                }
            }
        } else {
            if (buildDetails == null) {
                count = 0;
            } else {
                if (buildDetails.size() == 0) {
                    count = 1;
                } else {
                    count = buildDetails.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the single placeholder row of an empty list, so getView checks the list
        // size before it casts the result.
        if (isSearch) {
            if (buildingResposes == null) {
                return null;
            } else {
                if (buildingResposes.size() == 0) {
                    return null;
                } else {
                    return buildingResposes.get(position);
                }
            }
        } else {
            if (buildDetails == null) {
                return null;
            } else {
                if (buildDetails.size() == 0) {
                    return null;
                } else {
                    return buildDetails.get(position);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Placeholder views returned below carry no tag, so when the list view hands one back as
        // convertView, the null-tag check forces a fresh item_build_layout.
        if (convertView == null || convertView.getTag() == null) {
            convertView = layoutInflater.inflate(R.layout.item_build_layout, null);
            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.autoSize(convertView);
        }
        // In either mode an empty list gives one row, and a placeholder view is returned for it.
        if (isSearch) {
            if (buildingResposes.size() == 0) {
                return LayoutInflater.from(context).inflate(state == 1 ? R.layout.no_network_layout : R.layout.no_data_layout, parent, false);
            }
            initializeSearchViews((BuildingRespose) getItem(position), (ViewHolder) convertView.getTag());
        } else {
            if (buildDetails.size() == 0) {
                View view = null;
                if (state == 1) {
                    view = LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
                }
                return view;
            }
            initializeViews((BuildDetail) getItem(position), (ViewHolder) convertView.getTag());
        }
        return convertView;
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initializeViews(BuildDetail object, ViewHolder holder) {
        // A picture path that already starts with Constant.IMAGE_PREFIX is loaded as it is;
        // otherwise the untrimmed path is appended to the image host from ConfigManager, so
        // "p/1.jpg" becomes imgHost + "p/1.jpg".
        if (object.getListPic().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
            MTImageLoader.loadImage(context, holder.icon, object.getListPic());
        } else {
            MTImageLoader.loadImage(context, holder.icon, ConfigManager.getINSTANCE().getImgHost() + object.getListPic());
        }

        // Each text field is set even when its value is blank, so a recycled row does not keep the
        // previous building's text.
        if (!TextUtils.isEmpty(object.getName())) {
            holder.name.setText(object.getName());
        } else {
            holder.name.setText("");
        }

        if (!TextUtils.isEmpty(object.getDiscount())) {
            holder.discount.setText(object.getDiscount());
        } else {
            holder.discount.setText("");
        }

        if (!TextUtils.isEmpty(object.getRatio())) {
            holder.commission.setText(object.getRatio());
        } else {
            holder.commission.setText("");
        }

        if (!TextUtils.isEmpty(object.getPrice())) {
            holder.price.setText(object.getPrice());
        } else {
            holder.price.setText("");
        }
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initializeSearchViews(BuildingRespose object, ViewHolder holder) {
        // Unlike initializeViews, this checks for an empty picture path before testing the prefix,
        // and it passes R.drawable.no_data and false to the loader in all three branches,
        // including the null-address call for an empty path.
        if (!TextUtils.isEmpty(object.getListPic())) {
            if (object.getListPic().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, holder.icon, object.getListPic(), R.drawable.no_data, false);
            } else {
                MTImageLoader.loadImage(context, holder.icon, ConfigManager.getINSTANCE().getImgHost() + object.getListPic(), R.drawable.no_data, false);
            }
        } else {
            MTImageLoader.loadImage(context, holder.icon, null, R.drawable.no_data, false);
        }

        if (!TextUtils.isEmpty(object.getName())) {
            holder.name.setText(object.getName());
        } else {
            holder.name.setText("");
        }

        if (!TextUtils.isEmpty(object.getDiscount())) {
            holder.discount.setText(object.getDiscount());
        } else {
            holder.discount.setText("");
        }

        if (!TextUtils.isEmpty(object.getRatio())) {
            holder.commission.setText(object.getRatio());
        } else {
            holder.commission.setText("");
        }

        if (!TextUtils.isEmpty(object.getPrice())) {
            holder.price.setText(object.getPrice());
        } else {
            holder.price.setText("");
        }
    }

    /**
     * 初始化界面控件
     */
    protected class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView discount;
        private TextView commission;
        private TextView price;


        /**
         * Runs once per inflated row; later binds reuse these lookups through the view tag.
         */
        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            discount = (TextView) view.findViewById(R.id.discount);
            price = (TextView) view.findViewById(R.id.price);
            commission = (TextView) view.findViewById(R.id.commission);
        }
    }

    /**
     * The first call adopts the given list by reference, and later calls append into that same
     * list. The method does not notify, so new rows appear only after notifyDataSetChanged.
     */
    public void addData(List<BuildDetail> list) {
        if (buildDetails == null) {
            buildDetails = list;
        } else {
            buildDetails.addAll(list);
        }
    }

    /**
     * Fills buildingResposes whatever the adapter's mode is, using the same adopt-then-append rule
     * as the other overload.
     */
    public void addData(List<BuildingRespose> list, boolean isSearch) {
        if (buildingResposes == null) {
            buildingResposes = list;
        } else {
            buildingResposes.addAll(list);
        }
    }
}
