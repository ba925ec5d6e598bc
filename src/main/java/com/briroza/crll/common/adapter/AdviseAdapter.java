/*
 * Shows advisers as list rows with a name, a round avatar and a recommend control, reusing row
 * views through a holder kept in the view tag. Each bind reads one adviser from the shared list
 * and resolves its picture address against the configured image host. It then shows or hides the
 * recommend control by the signed-in user's identity and routes a tap on that control to the
 * listener given at construction.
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
import com.briroza.crll.entity.Adviser;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdviseAdapter extends BaseAdapter {
    /**
     * Callback for the recommend control; it receives the adviser of the row that was tapped.
     */
    public interface RecommentListener {
        void recomment(Adviser adviser);
    }

    private List<Adviser> advisers;
    private Context mcontext;
    private RecommentListener recommentListener;

    public AdviseAdapter(RecommentListener recommentListener, List<Adviser> advisers, Context mcontext) {
        this.advisers = advisers;
        this.mcontext = mcontext;
        this.recommentListener = recommentListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem or getView for a row of
        // it.
        return advisers == null ? 0 : advisers.size();
    }

    @Override
    public Adviser getItem(int i) {
        return advisers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // On first use of a row, inflate it, look up the child views once, keep them in the tag
        // and scale them; recycled rows skip this and read the holder back.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(mcontext).inflate(R.layout.item_adviser, null);
            viewHolder.head = (ImageView) v.findViewById(R.id.header);
            viewHolder.txt_name = (TextView) v.findViewById(R.id.txt_name);
            viewHolder.view_recomment = v.findViewById(R.id.view_recomment);
            v.setTag(viewHolder);
            AutoUtils.autoSize(v);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        final Adviser adviser = getItem(i);
        if (adviser != null) {
            viewHolder.txt_name.setText(TextUtils.isEmpty(adviser.getName()) ? "" : adviser.getName().trim());
            // An address that already starts with Constant.IMAGE_PREFIX is used as it is, and any
            // other non-empty picture is appended to the image host. An empty picture loads only
            // the default head drawable.
            if (!TextUtils.isEmpty(adviser.getPic())) {
                if (adviser.getPic().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadCircle(mcontext, adviser.getPic().trim(), R.drawable.ic_adviser_head, viewHolder.head);
                } else {
                    MTImageLoader.loadCircle(mcontext, ConfigManager.getINSTANCE().getImgHost() + adviser.getPic().trim(), R.drawable.ic_adviser_head, viewHolder.head);
                }
            } else {
                MTImageLoader.loadCircle(mcontext, null, R.drawable.ic_adviser_head, viewHolder.head);
            }
        }

        // The control is hidden for the ORG and SUB_ORG identities and shown for every other
        // identity.
        if (UserManager.getInstance().getIdentity() != Constant.ORG && UserManager.getInstance().getIdentity() != Constant.SUB_ORG) {
            viewHolder.view_recomment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_recomment.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row reports the adviser it shows now.
        viewHolder.view_recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommentListener != null && adviser != null) {
                    recommentListener.recomment(adviser);
                }
            }
        });
        return v;
    }

    class ViewHolder {
        ImageView head;
        TextView txt_name;
        View view_recomment;
    }
}
