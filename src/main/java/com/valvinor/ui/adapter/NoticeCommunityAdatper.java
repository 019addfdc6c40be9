/*
 * Supplies ListView rows for a list of Notify notices, numbering them from 1 and showing title,
 * content, source app and a shortened date text. The record is fetched first, then the row view is
 * reused or inflated, its child views are looked up once and kept in a ViewHolder in the view's
 * tag, and all five fields are set on every bind.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.Notify;

import java.util.List;

public class NoticeCommunityAdatper extends BaseAdapter {
	private List<Notify> listNotify;  //要显示的数据集
	private LayoutInflater inflater;
	private Context  context;      //程序运行上下文对象
	
	public  NoticeCommunityAdatper(List<Notify> listNotify,Context context){
		this.listNotify = listNotify;
 		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		this.context = context;
	}
	/**
	 * Holds the five child views of one row, including the running number.
	 */
	class ViewHolder{
		public TextView tvTitle=null;
		public TextView tvContent=null;
		public TextView tvApp=null;
		public TextView tvDate=null;
		public TextView tvNumber=null;
	}
	@Override
	public int getCount() {
		return listNotify.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return listNotify.get(position);   //返回数据项
	}

	@Override
	public long getItemId(int position) {
		return position;       //返回位置
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is read by position before the view is prepared, so position must lie within
		// the list.
		Notify h = listNotify.get(position);
		//实例化viewHahoder对象
		ViewHolder holder = null ;
		if(convertView==null)
		{
			//装载布局文件
			convertView = inflater.inflate(R.layout.notice_community_item, null);
		}
		holder = (ViewHolder) convertView.getTag();
		if(holder==null)
		{
			holder = new ViewHolder();
			//按id为主键，关联变量与控件
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.item_content);
			holder.tvApp = (TextView) convertView.findViewById(R.id.item_app);
			holder.tvDate = (TextView) convertView.findViewById(R.id.item_date);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.item_number);
			convertView.setTag(holder);
		}
		//从当前position处得到数据
		holder.tvNumber.setText((position+1)+"");
		holder.tvTitle.setText(h.getTitle());
		holder.tvContent.setText(h.getContent());
		holder.tvApp.setText(h.getApp());
		String Date =h.getAddDate();
		// The last two characters of the date text are cut before display, e.g. a 21-character
		// value shows its first 19.
		holder.tvDate.setText(Date.substring(0,Date.length()-2));
		return convertView;   //返回视图
	}

}
