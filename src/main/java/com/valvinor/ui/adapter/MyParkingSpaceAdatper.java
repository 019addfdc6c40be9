/*
 * Supplies ListView rows for a list of CarPlace records, each showing the space number, the
 * monthly price and the floor. getView reuses a recycled row view when one is passed in and
 * otherwise inflates the item layout, then looks up the three text views and fills them from the
 * record at that position.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.CarPlace;

import java.util.List;

public class MyParkingSpaceAdatper extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<CarPlace> listCarPlace;  //要显示的数据集
	private Context  context;      //程序运行上下文对象
	
	public MyParkingSpaceAdatper(List<CarPlace> listCarPlace,Context context){
		this.listCarPlace = listCarPlace;
 		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		this.context = context;
	}
	
	/**
	 * Groups the three text views of a row so they can be filled after a single lookup.
	 */
	static class ViewHolder{
		public TextView tvcarPlaceNum=null;
		public TextView tvplace=null;
		public TextView tvprice=null;
		
	}

	@Override
	public int getCount() {
		return listCarPlace.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return listCarPlace.get(position);   //返回数据项
	}

	@Override
	public long getItemId(int position) {
		return position;       //返回位置
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//实例化viewHahoder对象
		ViewHolder holder = null ;
		  // Inflation happens only when the list has no recycled row to hand over.
		  if(convertView==null)
		   {
		     //装载布局文件
		    convertView = inflater.inflate(R.layout.rental_of_parking_spaces_item, null);                     
		   }
		   // Reads any holder kept in the view's tag; a null tag leads to fresh lookups below.
		   holder = (ViewHolder) convertView.getTag();  
		   if(holder==null)
		   {
		     holder = new ViewHolder();   
		  //按id为主键，关联变量与控件
		    holder.tvcarPlaceNum = (TextView) convertView.findViewById(R.id.parking_num);      
		    holder.tvprice= (TextView) convertView.findViewById(R.id.parking_price);  
		    holder.tvplace = (TextView) convertView.findViewById(R.id.parking_place); 
		   }
		  
		   // The record is read by position, so position must lie within the list's current size.
		   CarPlace h =listCarPlace.get(position);
			//从当前position处得到数据
			holder.tvcarPlaceNum.setText(h.getCarPlaceNum().toString());//车位租号
			// The price gets a per-month unit, so a price of 800 reads "800元/月"; the floor number
			// gets a floor unit, so 3 reads "3层".
			holder.tvprice.setText(h.getPrice()+"元/月");
			holder.tvplace.setText(h.getPlace().toString()+"层");
		 return convertView;   //返回视图
	}

}
