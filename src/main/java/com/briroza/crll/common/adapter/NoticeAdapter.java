/*
 * Binds Message records to notice rows showing a time and a text line. An empty list shows a
 * single placeholder row, and state 1 picks the no-network layout over the no-data one. Rows reuse
 * a ViewHolder stored as the view tag, and initializeViews chooses between a message's title and
 * its content by the smsMsg field. addData appends without notifying, so callers refresh the list
 * themselves.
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
import com.briroza.crll.entity.Message;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<Message> messages;
	private int state;


	public void setState(int state) {
		this.state = state;
	}

	public NoticeAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0
				: (messages.size() == 0 ? 1 : messages.size());
	}

	@Override
	public Message getItem(int index) {
		// Unlike getCount, this has no empty-list case; getView returns the placeholder before
		// ever calling it.
		return messages == null ? null : messages.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		if (messages.size() == 0) {
			View view = null;
			if (state == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.no_network_layout, viewGroup, false);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.no_data_layout, viewGroup, false);
			}
			return view;
		}

		// Placeholder views carry no tag, so they fail this test and are replaced by a notice row.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_layout, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(Message message, ViewHolder holder) {
		if (!TextUtils.isEmpty(message.getCreateTime())) {
			holder.time.setText(message.getCreateTime());
		} else {
			holder.time.setText("");
		}


		// For example, smsMsg "2" shows the title with the arrow visible, while any other value,
		// empty included, shows the content with the arrow hidden. The arrow is set in both
		// branches because recycled rows would otherwise keep the previous visibility.
		if (!TextUtils.isEmpty(message.getSmsMsg()) &&
				message.getSmsMsg().equals("2")) {
			if (!TextUtils.isEmpty(message.getTitle())) {
				holder.content.setText(message.getTitle());
			} else {
				holder.content.setText("");
			}
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			if (!TextUtils.isEmpty(message.getContent())) {
				holder.content.setText(message.getContent());
			} else {
				holder.content.setText("");
			}
			holder.arrow.setVisibility(View.GONE);
		}
	}


	protected class ViewHolder {
		private TextView time, content;
		private ImageView arrow;

		public ViewHolder(View view) {
			time = (TextView) view.findViewById(R.id.time);
			content = (TextView) view.findViewById(R.id.content);
			arrow = (ImageView) view.findViewById(R.id.arrow);
		}
	}

	public void addData(List<Message> items) {
		if (messages == null) {
			messages = items;
		} else {
			messages.addAll(items);
		}
	}
}
