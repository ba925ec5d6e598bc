/*
 * Shows a list of sales advisers for one building and lets the user phone one of them. onCreate
 * binds the views, then requests building details for the "buildId" extra. The response's items
 * fill the shared datas list, and only then is the adapter installed. Tapping an item's phone view
 * stores its number in phone and opens a confirmation dialog. The dialog callback runs contact,
 * which either places the call or asks for CALL_PHONE and retries from onRequestPermissionsResult.
 */
package com.briroza.crll.moudle.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import rx.Subscriber;

public class GWListActivity extends CLMPBaseActivity
{

    TextView title;
    AutoRelativeLayout back;
    RecyclerView list;
    /**
     * Written only by the network callback and read by position in every adapter callback; the
     * adapter exists only once this is non-null.
     */
    private List<BuildDetail.Gw> datas;
    /**
     * Holds the number picked on the last tap so that it survives the permission request
     * round-trip before requestContactSuccess dials it.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwlist);
        // Must run before title and back are used below, since it fills those fields through the
        // generated binder.
        ButterKnife.bind(this);

        title.setText("销售顾问");
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // The extra is passed on as read, so a missing "buildId" reaches getBuildingInfo as null.
        initNet(getIntent().getStringExtra("buildId"));
    }

    private void initNet(String buildId)
    {
        Subscriber<CRLLResponse<BuildDetail>> subscriber = new Subscriber<CRLLResponse<BuildDetail>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // On any request failure the user sees the server error toast and the list stays
                // without an adapter.
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<BuildDetail> buildDetailCRLLResponse)
            {
                // When checkResult rejects the response, nothing is stored and no adapter is
                // installed.
                if(!getNetHandler().checkResult(GWListActivity.this,buildDetailCRLLResponse))return;
                datas=buildDetailCRLLResponse.getObjValue().getItems();
                // A response whose items are null leaves the list empty rather than installing an
                // adapter with no data.
                if(datas!=null)
                    initList();
            }
        };
        getNetHandler().getBuildingInfo(subscriber, buildId);


    }

    private void initList()
    {
        // The anonymous adapter keeps no copy of the items; it reads datas directly, so
        // getItemCount and the bindings reflect whatever that list holds.
        list.setAdapter(new RecyclerView.Adapter()
        {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                View view = LayoutInflater.from(GWListActivity.this).inflate(R.layout.item_gw2,parent,false);
                return new RecyclerHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
            {
                ((RecyclerHolder)holder).name.setText(datas.get(position).getName());
                // A picture URL that already starts with IMAGE_PREFIX is loaded as given; anything
                // else is treated as relative and appended to the configured image host, e.g. a
                // path "a.jpg" loads from the host followed by "a.jpg". The trim applies only to
                // this test, not to the URL that is loaded.
                if(datas.get(position).getPicUrl().trim().startsWith(Constant.IMAGE_PREFIX)){
                    MTImageLoader.loadImage(context,((RecyclerHolder)holder).pic,datas.get(position).getPicUrl(),1000);
                }else{
                    MTImageLoader.loadImage(context, ((RecyclerHolder)holder).pic, ConfigManager.getINSTANCE().getImgHost()+datas.get(position).getPicUrl(),1000);
                }
                ((RecyclerHolder)holder).tel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The number is read when the phone view is tapped, using the position
                        // captured when the row was bound, not when the dialog is confirmed.
                        phone=datas.get(position).getPhone();
                        // The message trims the number for display; the callback given here is
                        // what leads to contact().
                        Utils.getDialog(context, "提示", "确认拨打" + phone.trim() + "?", "确定", "取消", new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which)
                            {
                                contact();
                            }
                        }).show();
                    }
                });
            }

            @Override
            public int getItemCount()
            {
                
                // Safe from a null list only because initList is reached solely after datas was
                // checked non-null.
                return datas.size();
            }
        });
        // A LinearLayoutManager created with only a context lays the rows out vertically.
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    private void contact()
    {
        int rst = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // -1 is PackageManager.PERMISSION_DENIED, so any other result goes straight to dialing.
        if(-1 == rst){
            // The answer comes back in onRequestPermissionsResult under this same request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},Constant.REQUECT_CALL_PHONE);
        }else{
            requestContactSuccess();
        }
    }

    @SuppressWarnings("MissingPermission")
    public void requestContactSuccess()
    {
        // Re-checks the permission because this method is public and an ACTION_CALL intent needs
        // CALL_PHONE; the annotation only silences the lint warning.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            return ;
        }
        // A null number becomes an empty "tel:" URI instead of throwing on trim().
        if(phone==null)
            phone="";
        // ACTION_CALL dials immediately, without going through the dialer screen.
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
        startActivity(i);
    }

    public void requestContactFailed()
    {
        ToastUtils.showToast(context, "请同意拨打电话权限请求");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here after the superclass has seen them.
        if(requestCode == Constant.REQUECT_CALL_PHONE){
            // An empty grantResults array, as when the request is interrupted, counts as a
            // refusal.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Calls contact() again, which re-checks the permission and then dials the stored
                // number.
                contact();
            }else{
                requestContactFailed();
            }
        }
    }

    /**
     * Looks up the name, picture and phone views once per holder so that each bind only sets data
     * on them.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder{

        public TextView name;
        public ImageView pic;
        public TextView tel;

        private RecyclerHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.gw_name);
            pic = (ImageView) itemView.findViewById(R.id.gw_pic);
            tel = (TextView) itemView.findViewById(R.id.gw_tel);
        }

        public TextView getName()
        {
            return name;
        }

        public void setName(TextView name)
        {
            this.name = name;
        }

        public ImageView getPic()
        {
            return pic;
        }

        public void setPic(ImageView pic)
        {
            this.pic = pic;
        }

        public TextView getTel()
        {
            return tel;
        }

        public void setTel(TextView tel)
        {
            this.tel = tel;
        }
    }
}
