/*
 * Lists cities by name with a group title above the first city of each title, and passes a tap on
 * a city name to a listener. Each bind checks a map from row position to title, filled as rows are
 * drawn, to decide whether the row shows its title tag. A position already in the map, or a title
 * not yet seen, shows the tag; any other row whose title was already seen hides it.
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

import java.util.HashMap;
import java.util.List;

public class CityNewAdapter extends BaseAdapter{
    private Context context;
    private List<CityInfo> cityInfos;
    /**
     * Records the position and title of each row that showed a tag; nothing here clears it, so it
     * spans every bind of this adapter.
     */
    private HashMap titleMap=new HashMap();
    public CityNewAdapter(Context context, List<CityInfo> cityInfos){
        this.context=context;
        this.cityInfos=cityInfos;
    }
    @Override
    public int getCount() {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoder viewHoder;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_choose_city,viewGroup,false);
            viewHoder=new ViewHoder();
            viewHoder.textView=view.findViewById(R.id.city_name);
            viewHoder.city_tag=view.findViewById(R.id.city_tag);
            view.setTag(viewHoder);
            AutoUtils.autoSize(view);
        }else{
            viewHoder= (ViewHoder) view.getTag();
        }
        if (cityInfos.get(i)!=null){
            if (!TextUtils.isEmpty(cityInfos.get(i).getTitle())){
                // Example: rows 0 and 1 are both titled A. Row 0 is drawn first, is not recorded
                // and A is unseen, so it is recorded and shows A. Row 1 is not recorded, but A is
                // already a value, so its tag is hidden. Which row of a title gets the tag depends
                // on which row is drawn first.
                if (titleMap.get(i)==null&&titleMap.containsValue(cityInfos.get(i).getTitle())){
                    viewHoder.city_tag.setVisibility(View.GONE);
                }else {
                    titleMap.put(i,cityInfos.get(i).getTitle());
                    viewHoder.city_tag.setVisibility(View.VISIBLE);
                }

            }else {
                viewHoder.city_tag.setVisibility(View.GONE);
            }
            viewHoder.textView.setText(TextUtils.isEmpty(cityInfos.get(i).getName())?"":cityInfos.get(i).getName());
            // The tag text is reset on every bind, even when the tag is hidden, so a recycled row
            // carries no old title.
            viewHoder.city_tag.setText(!TextUtils.isEmpty(cityInfos.get(i).getTitle())?cityInfos.get(i).getTitle():"");
        }
        // Only the name text reacts to taps; the listener field is read at tap time, so
        // setmClickListener can be called after binding.
        viewHoder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityInfos.get(i)!=null&&mClickListener!=null){
                    mClickListener.clickCity(cityInfos.get(i));
                }
            }
        });
        return view;
    }
    class ViewHoder{
        TextView textView,city_tag;
    }

    public interface ClickListener{
        void clickCity(CityInfo cityInfo);
    }
    private ClickListener mClickListener;

    public ClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
