/*
 * Supplies ListView rows for a list of House records, each showing location, price, area, audit
 * status, pricing unit and a photo. getView reuses a recycled view when given one and keeps child
 * lookups in a ViewHolder stored as the view's tag. It then turns the type and state codes into
 * display text and loads the first listed photo, or a placeholder when there is none.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.utils.ImageUtils;
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class MyRentalInformationAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<House> listHouse;  //要显示的数据集
	private Context  context;      //程序运行上下文对象
	
	public MyRentalInformationAdapter(List<House> listHouse,Context context){
		this.listHouse = listHouse;
 		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		this.context = context;
	}
	
	/**
	 * Holds the six child views of one row, looked up once per inflated view.
	 */
	static class ViewHolder{
		public TextView tvDistrict=null;
		public TextView tvMoney=null;
		public TextView tvArea=null;
		public TextView tvType=null;
		public ImageView ivPhoto = null;
		public TextView tvPriceType;
		
	}
	@Override
	public int getCount() {
		return listHouse.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return listHouse.get(position);   //返回数据项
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
		    convertView = inflater.inflate(R.layout.my_rental_information_item, null);                     
		   }
		   holder = (ViewHolder) convertView.getTag();  
		   if(holder==null)
		   {
		     holder = new ViewHolder();   
		  //按id为主键，关联变量与控件
		    holder.tvDistrict = (TextView) convertView.findViewById(R.id.my_rental_account_number);      
		    holder.tvMoney= (TextView) convertView.findViewById(R.id.my_rental_price);  
		    holder.tvArea = (TextView) convertView.findViewById(R.id.my_rental_square);
		    holder.tvType = (TextView) convertView.findViewById(R.id.my_rental_audit);
		    holder.ivPhoto =(ImageView) convertView.findViewById(R.id.my_rental_photo);  
		    holder.tvPriceType =(TextView) convertView.findViewById(R.id.my_rental_price_type);
		    convertView.setTag(holder);
		   }
		   House h =listHouse.get(position);
		   // Appending "" turns each code into a string whatever its type, so the checks below
		   // compare text, e.g. a state of 0 becomes "0".
		   String state = h.getState()+"";	   
		   String type = h.getType()+"";
			//从当前position处得到数据
			holder.tvDistrict.setText(h.getdName()+"-"+h.getbName()+"-"+h.getuName());
			holder.tvMoney.setText(h.getPrice()+"");
			holder.tvArea.setText(h.getSquare()+"");
			// The raw state text set here is always replaced by one of the two audit labels below.
			holder.tvType.setText(state);
			// Type "1" is priced per month and gets the per-month unit; every other type shows the
			// plain currency unit.
			if(type.equals("1"))
				holder.tvPriceType.setText("元/月");
			else
				holder.tvPriceType.setText("元");
			// Only state "0" is shown as not yet audited; every other value is shown as audited.
			if(state.equals("0"))
				holder.tvType.setText("未审核");
			else
				holder.tvType.setText("已审核");
			
			// The photo field holds comma-separated names and only the first is used, e.g. "x,y"
			// loads house/x.jpg under the image root. Without a photo the placeholder is set,
			// replacing any image left from a recycled row.
			if(h.getHousePhoto()!=null)
			{
				String []str = h.getHousePhoto().split(",");
				ImageUtils.setUserHead(App.getCurrentUser().getUsername(), holder.ivPhoto, false, LocalPrefs.IMAGE_ROOT+"house/"+str[0]+".jpg", context);
				
			}else{
				holder.ivPhoto.setImageResource(R.drawable.is_no_img);
			}
			
		 return convertView;   //返回视图
	}

}
