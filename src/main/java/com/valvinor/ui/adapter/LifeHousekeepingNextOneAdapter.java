/*
 * Supplies ListView rows for a list of Homemaking records, each row showing a name, a description
 * and an image. getView inflates the item layout only when no recycled view is passed in, and
 * keeps the looked-up child views in a ViewHolder stored as the view's tag so later reuse skips
 * the lookups. The list is kept by reference, so changes made to it by the owner show up after
 * notifyDataSetChanged.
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
import com.valvinor.api.model.Homemaking;
import com.valvinor.utils.ImageUtils;
import com.valvinor.utils.LocalPrefs;

import java.util.List;

public class LifeHousekeepingNextOneAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<Homemaking> listHomemaking;  //要显示的数据集
	private Context  context;      //程序运行上下文对象

	
	 public LifeHousekeepingNextOneAdapter(List<Homemaking> listHomemaking,Context context){
			this.listHomemaking = listHomemaking;
	 		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 		this.context = context;


	 	}
	 
	 
	 /**
	  * Holds the three child views of one row; one is created per inflated view and kept in that
	  * view's tag.
	  */
	 static class ViewHolder{//内部类
			public TextView tvName=null;
			public TextView tvContent=null;
			public ImageView ivImage = null;
		 
		}
	 
	@Override
	public int getCount() {
		return listHomemaking.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return listHomemaking.get(position);   //返回数据项
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id only stays tied to a record while the list
		// order does not change.
		return position;       //返回位置
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 //实例化viewHahoder对象
		ViewHolder holder = null ;
		  // A non-null convertView is an earlier row handed back for reuse, so the layout is
		  // inflated only for new rows.
		  if(convertView==null)
		   {
		     //装载布局文件
		    convertView = inflater.inflate(R.layout.life_housekeeping_next_one_item, null);
		   }
		   holder = (ViewHolder) convertView.getTag();   
		   // A view with no holder in its tag has just been inflated, so its children are looked
		   // up once and the holder is stored on it.
		   if(holder==null)
		   {
		     holder = new ViewHolder();   
		  //按id为主键，关联变量与控件
		    holder.tvName = (TextView) convertView.findViewById(R.id.domestic_life_cleaning_name); 
		    holder.tvContent = (TextView) convertView.findViewById(R.id.domestic_life_cleaning_content); 
		    holder.ivImage = (ImageView) convertView.findViewById(R.id.image);
		    convertView.setTag(holder);
		   }
		     //从当前position处得到数据
		   Homemaking h =listHomemaking.get(position);

			String name =h.gethName();
	 		String desc = h.getDesc();
			
			holder.tvName.setText(name);
			holder.tvContent.setText(desc);
			
			// The photo field holds comma-separated names and only the first is loaded, e.g. "a,b"
			// gives businesses/a.jpg under the image root. A row without a photo gets the
			// placeholder, which also replaces any image left from a recycled row.
			if(h.gethPhoto()!=null)
			{
				String []str = h.gethPhoto().split(",");
				ImageUtils.setUserHead(App.getCurrentUser().getUsername(), holder.ivImage, false, LocalPrefs.IMAGE_ROOT+"businesses/"+str[0]+".jpg", context);
				
			}else{
				holder.ivImage.setImageResource(R.drawable.is_no_img);
			}
		 return convertView;   //返回视图
	}
	

}
