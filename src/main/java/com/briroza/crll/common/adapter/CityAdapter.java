/*
 * Lists cities by name in a plain list, reusing each row's text view through a holder stored in
 * the view tag.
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
import com.briroza.crll.entity.CityInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CityAdapter extends BaseAdapter{
    private Context context;
    private List<CityInfo> cityInfos;

    public CityAdapter(Context context,List<CityInfo> cityInfos){
        this.context=context;
        this.cityInfos=cityInfos;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached for it.
        return cityInfos==null?0:cityInfos.size();
    }

    @Override
    public CityInfo getItem(int i) {
        return cityInfos==null?null:cityInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoder viewHoder;
        if (view==null){
            // New rows are inflated against the parent without being attached, then scaled once;
            // recycled rows read the holder from the tag.
            view= LayoutInflater.from(context).inflate(R.layout.item_choose_city,viewGroup,false);
            viewHoder=new ViewHoder();
            viewHoder.textView=view.findViewById(R.id.city_name);
            view.setTag(viewHoder);
            AutoUtils.autoSize(view);
        }else{
            viewHoder= (ViewHoder) view.getTag();
        }
        // For a null entry or an empty name, the text view is not set.
        if (cityInfos.get(i)!=null){
            if (!TextUtils.isEmpty(cityInfos.get(i).getName())){
                viewHoder.textView.setText(cityInfos.get(i).getName());
            }

        }

        return view;
    }
    class ViewHoder{
        TextView textView;
    }
}
