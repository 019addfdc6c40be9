/*
 * A list adapter that shows chat messages, each map in coll being one message whose "type" picks a
 * left-hand layout (0) or a right-hand one (any other value). getView reuses a recycled row only
 * when its stored holder type matches, then fills in send time, recipient name and content.
 * Tapping the content copies it to the clipboard.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;

import java.util.List;
import java.util.Map;

public class AdviceOpinionChatAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Each map must hold an Integer "type" and non-null "addTime", "toUser" and "content"; a
	 * missing value fails in getView.
	 */
	private List<Map<String, Object>> coll;
	private LayoutInflater mInflater;
	private String username;
	private String toNickname;

	public AdviceOpinionChatAdapter(Context ctx, List<Map<String, Object>> coll) {
		this.ctx = ctx;
		this.coll = coll;
		mInflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 在页面中，需要加载两种每个item的布局文件，所以重写getViewTypeCount，返回2种类型的View.
	public int getViewTypeCount() {
		// Matches the two layouts; because recycled views may come from either one, getView
		// compares the holder's type before reusing a view.
		return 2;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map<String, Object> msg = coll.get(position);
		ViewHolder viewHolder = null;
		int type = (Integer) msg.get("type");
		// A recycled view of the other type is discarded and the correct layout is inflated in its
		// place.
		if (convertView != null
				&& ((ViewHolder) convertView.getTag()).type == type) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			// 加载每个item的布局文件，布局文件根据type的不同，选择不同的布局文件
			if (type == 0) {
				convertView = mInflater.inflate(
						R.layout.advice_opinion_chat_msg_left, null);
		} else {
				convertView = mInflater.inflate(
						R.layout.advice_opinion_chat_msg_right, null);
		}
		// 把每个item里的控件放在viewHolder里面。
		viewHolder = new ViewHolder();
		viewHolder.tvSendTime = (TextView) convertView
				.findViewById(R.id.tv_sendtime);
		viewHolder.tvUserName = (TextView) convertView
				.findViewById(R.id.tv_username);
		viewHolder.tvContent = (TextView) convertView
				.findViewById(R.id.tv_chatcontent);
		viewHolder.imgHead = (ImageView) convertView
				.findViewById(R.id.iv_userhead);
		// 将viewHolder设置为convertView的tag
		viewHolder.tvServiceType = (TextView)convertView
				.findViewById(R.id.advice_opinion_type);
		convertView.setTag(viewHolder);
	}
		// 将viewHolder的type元素设为当前type
	viewHolder.type = type;
	
	// 将数据设置到item里。
	String sendTime = msg.get("addTime").toString();
	// Removes the last two characters of addTime, e.g. "abcde" becomes "abc"; a value shorter than
	// two characters throws.
	sendTime = sendTime.substring(0, sendTime.length() - 2);
	viewHolder.tvSendTime.setText(sendTime);
	viewHolder.tvUserName.setText(msg.get("toUser").toString());
	viewHolder.tvContent.setText(msg.get("content").toString());
	
	// 点击消息内容时复制到剪贴板
	viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 创建一个 ClipBoard实例
			ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			// 设置ClipBoard的 文本
			cmb.setText(msg.get("content").toString());
			Toast.makeText(ctx, "信息内容已复制", Toast.LENGTH_SHORT).show();
		}
		});
	return convertView;
}


	static class ViewHolder {
		public TextView tvUserName;
		public TextView tvSendTime;
		public TextView tvContent;
		public ImageView imgHead;
		public int type;
		public TextView tvServiceType;
	}
}
