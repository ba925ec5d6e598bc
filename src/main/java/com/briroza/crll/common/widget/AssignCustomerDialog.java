/*
 * Shows a list of AssignCustomer entries in a dialog and reports the adapter's selected entry to a
 * ClickListerner when confirm is tapped. The list view, its backing ArrayList and the adapter are
 * created in onCreate, so setDatas works only once the dialog has been created, for example after
 * show(); before that mdata and madapter are null. Cancel dismisses the dialog, while confirm
 * leaves closing to the listener.
 */
package com.briroza.crll.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.common.adapter.AssignCustomerAdapter;
import com.briroza.crll.entity.AssignCustomer;

import java.util.ArrayList;
import java.util.List;

public class AssignCustomerDialog extends Dialog {




    private ListView listView;

    /**
     * The adapter is built on this instance, and setDatas mutates it in place so the adapter sees
     * the change.
     */
    private  ArrayList<AssignCustomer> mdata;

    private AssignCustomerAdapter madapter;


    private TextView txt_cancel,txt_confirm;

    private ClickListerner clickListener;



    /**
     * Uses the app's Dialog style as the theme.
     */
    public AssignCustomerDialog(Context context) {
        this(context,R.style.Dialog);
    }

    public AssignCustomerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AssignCustomerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_customer);
        setUpView();
    }


    private void setUpView() {
        listView = (ListView) findViewById(R.id.listview);
        mdata = new ArrayList<>();
        madapter = new AssignCustomerAdapter(mdata, getContext());
        listView.setAdapter(madapter);

        txt_cancel  = (TextView) findViewById(R.id.txt_cancel);
        txt_confirm  = (TextView) findViewById(R.id.txt_confirm);


        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read at tap time, so it reflects the latest choice in the list;
                // the dialog stays open afterwards.
                AssignCustomer assigncustomer = madapter.getSelect();
                if(clickListener!=null){
                    clickListener.clickConfirm(assigncustomer);
                }
            }
        });


    }


    public void setDatas( List<AssignCustomer> datas){
        // A null list is ignored and the current rows stay; otherwise the rows are replaced, not
        // appended to.
        if(datas!=null){
            mdata.clear();
            mdata.addAll(datas);
            madapter.notifyDataSetChanged();
        }
    }

    public ClickListerner getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListerner clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListerner{
        void clickConfirm(AssignCustomer assigncustomer);

    }
}
