/*
 * Supplies ListView rows for a list of Feedback records, each showing the title and whether it is
 * a complaint or a suggestion. getView reuses a recycled row when given one, looks up the two text
 * views and maps the numeric type to a label.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.Feedback;

import java.util.List;

public class MySubmitAdatper extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Feedback> listFeedback;  //要显示的数据集
	private Context  context;      //程序运行上下文对象
	
	public MySubmitAdatper(List<Feedback> list,Context context){
		this.listFeedback = list;
 		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		this.context = context;
	}

	//定义显示内容对象	
	static class ViewHolder{
		/**
		 * Title and type views of one row.
		 */
		public TextView tvTitle=null;
		public TextView tvType=null;
		
		
	}
	
	@Override
	public int getCount() {
		return listFeedback.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return listFeedback.get(position);   //返回数据项
	}

	@Override
	public long getItemId(int position) {
		return position;       //返回位置
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//实例化viewHahoder对象
		ViewHolder holder = null ;
		  if(convertView==null)
		   {
		     //装载布局文件
		    convertView = inflater.inflate(R.layout.my_submit_item, null);                     
		   }
		   // Reads any holder kept in the view's tag; a null tag leads to fresh lookups below.
		   holder = (ViewHolder) convertView.getTag();  
		   if(holder==null)
		   {
		     holder = new ViewHolder();   
		  //按id为主键，关联变量与控件
		    holder.tvTitle = (TextView) convertView.findViewById(R.id.mysubmission_title);      
		    holder.tvType= (TextView) convertView.findViewById(R.id.mysubmission_type);  
		   }
		 //从当前position处得到数据
		   Feedback  feedback = listFeedback.get(position);
		   // The title is read with toString, so each record is expected to carry a non-null
		   // title.
		   holder.tvTitle.setText(feedback.getTitle().toString());
		   // Type 1 shows the complaint label and type 2 the suggestion label; any other value
		   // sets no text, so the view keeps whatever label it held before.
		   if(feedback.getType()==1){
			   holder.tvType.setText("投诉");
		   }else if (feedback.getType()==2) {
			   holder.tvType.setText("建议");
		   }
		 
		   return convertView;   //返回视图
	}


}
