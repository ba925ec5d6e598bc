/*
 * Shows a list of assign-customer rows: initView attaches a ListView to an adapter over a shared
 * list, then fills that list with three blank AssignCustomer entries.
 */
package com.briroza.crll.moudle.custom;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.AssignCustomerAdapter;
import com.briroza.crll.entity.AssignCustomer;

import java.util.ArrayList;

public class AssignCustomerActivity extends CLMPBaseActivity {
    private ListView listView;
    private ArrayList<AssignCustomer> mdata;
    private AssignCustomerAdapter madapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_customer);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        listView = (ListView) findViewById(R.id.listview);
        // The capacity of 3 matches the three placeholder rows added below. The adapter holds this
        // same list object, so entries added later show through it.
        mdata = new ArrayList<>(3);
        madapter = new AssignCustomerAdapter(mdata, this);
        listView.setAdapter(madapter);
        for (int i = 0; i < 3; i++) {
            AssignCustomer assignCustomer = new AssignCustomer();
            mdata.add(assignCustomer);
        }
        // The rows were added after setAdapter, so the adapter has to be told the data changed
        // before the list draws them.
        madapter.notifyDataSetChanged();
    }
}
