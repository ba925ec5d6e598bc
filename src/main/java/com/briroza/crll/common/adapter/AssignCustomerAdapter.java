/*
 * Lists customers with a name, a phone and a checkbox, and lets the user pick one of them by
 * tapping its row. The pick is held as a position index: a tap stores the index and redraws the
 * rows so that only that row's checkbox is checked. getSelect then hands the picked customer back
 * to the caller.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.entity.AssignCustomer;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class AssignCustomerAdapter extends CLMPAdapter<AssignCustomer>{

    public AssignCustomerAdapter(ArrayList<AssignCustomer> mdatas, Context mcontext) {
        super(mdatas, mcontext);
    }

    /**
     * Index of the picked row; -1 means nothing has been picked yet.
     */
    private int pos=-1;
    class ViewHolder{
        CheckBox checkbox;
        TextView txt_name;
        TextView txt_phone;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            view= LayoutInflater.from(mcontext).inflate(R.layout.item_assign_customer,null);
            viewHolder=new ViewHolder();
            view.setTag(viewHolder);
            viewHolder.checkbox=view.findViewById(R.id.checkbox);
            viewHolder.txt_name=view.findViewById(R.id.txt_name);
            viewHolder.txt_phone=view.findViewById(R.id.txt_phone);
            AutoUtils.auto(view);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        // Every bind sets the checkbox explicitly, so a recycled row never keeps the checked state
        // of the row it showed before.
        if (position==pos){
            viewHolder.checkbox.setChecked(true);
        }else {
            viewHolder.checkbox.setChecked(false);
        }

        AssignCustomer customer=mdatas.get(position);
        if (customer!=null){
            viewHolder.txt_name.setText(TextUtils.isEmpty(customer.getName())?"":customer.getName());
            viewHolder.txt_phone.setText(TextUtils.isEmpty(customer.getPhone())?"":customer.getPhone());
        }

        // The final position ties each tap to the row bound now, and notifyDataSetChanged rebinds
        // the visible rows, which unchecks the one picked before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos=position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    //当pos在0和该集合size()之间时,才是有效选择了
    public AssignCustomer getSelect(){
        // Returns null before any tap, and also when the stored index lies outside the current
        // list, e.g. pos 4 after the list has shrunk to 3 items.
        if (pos>=0&&pos<mdatas.size()){
            return mdatas.get(pos);
        }
        return null;
    }

}
