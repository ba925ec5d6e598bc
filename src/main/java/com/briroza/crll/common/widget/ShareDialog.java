/*
 * Builds a share picker on top of ProgressDialog. onCreate inflates the share layout, binds
 * gridview and cancel through ButterKnife, and fills the grid with two or three share entries.
 * Grid taps are mapped by position to calls on a ShareItemClickListening supplied from outside,
 * and the cancel view dismisses the dialog. noMsg is read only in initView during onCreate, so it
 * has to be given through the constructor.
 */
package com.briroza.crll.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.common.adapter.ShareDialogAdapter;
import com.briroza.crll.entity.ShareItem;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends ProgressDialog {

    GridView gridview;
    AutoRelativeLayout cancel;
    private ShareDialogAdapter shareDialogAdapter;
    private ShareItemClickListening shareItemClickListening;
    //true-不显示发送短信
    private boolean noMsg;

    /**
     * noMsg stays false here, so the SMS entry is shown.
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);

    }

    public ShareDialog(Context context, int theme, boolean noMsg) {
        super(context, theme);
        this.noMsg = noMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        // Must follow setContentView so the ids can be found; it assigns gridview and cancel,
        // which initView uses next.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.drawable.ssdk_oks_classic_wechat, getContext().getString(R.string.ssdk_wechat)));
        shareItems.add(new ShareItem(R.drawable.ssdk_oks_classic_wechatmoments, getContext().getString(R.string.ssdk_wechatmoments)));
        if (!noMsg) {
            shareItems.add(new ShareItem(R.drawable.share_sms, getContext().getString(R.string.ssdk_sms)));
        }
        shareDialogAdapter = new ShareDialogAdapter(getContext(), shareItems);
        gridview.setAdapter(shareDialogAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps made before a listener is set are ignored.
                if (shareItemClickListening == null) {
                    return;
                }
                // Positions follow the add order above: 0 and 1 are the two chat entries, and 2
                // exists only when noMsg is false, so case 2 can only be reached when the SMS item
                // was added.
                switch (i) {
                    case 0:
                        shareItemClickListening.shareWeChatFriend();
                        break;
                    case 1:
                        shareItemClickListening.shareWeChatMoments();
                        break;
                    case 2:
                        shareItemClickListening.shareMessage();
                        break;
                }
            }
        });
    }

    /**
     * Called by the generated binder when the cancel view is clicked.
     */
    public void onClick() {
        dismiss();
    }

    public void setShareItemClickListening(ShareItemClickListening shareItemClickListening) {
        this.shareItemClickListening = shareItemClickListening;
    }

    public interface ShareItemClickListening {
        void shareWeChatFriend();

        void shareWeChatMoments();

        void shareMessage();
    }

}
