/*
 * Supplies ListView rows for repair contacts held as string-keyed maps, each showing a name, a
 * phone number, a type icon and a call button. getView reads "repairName", "repairPhone" and
 * "type" from the map at that position, picks a drawable for types 1 to 5, and wires the button to
 * open the dialer with the number. Child views are looked up once per inflated row and kept in a
 * ViewHolder stored as its tag.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;

import java.util.HashMap;
import java.util.List;

public class PropertyRepairAdapter extends BaseAdapter{
	
	private List<HashMap<String, Object>> list;  //要显示的数据集
	private LayoutInflater inflater;
	private Context  context;      //程序运行上下文对象
	
	//构造方法，初始化变量
	public PropertyRepairAdapter(List<HashMap<String, Object>> list,Context context) {
		this.list = list;
 		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		this.context = context;
	}

	//定义显示内容对象	
	static class ViewHolder{
		/**
		 * Title, phone, icon and call button of one row.
		 */
		public TextView tvTitle=null;
		public TextView tvPhone=null;
		public ImageView ivPic=null;
		public Button btCall=null;
		
	}
	
	@Override
	public int getCount() {
		return list.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);   //返回数据项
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
		    convertView = inflater.inflate(R.layout.property_repair_item, null);                     
		   }
		   holder = (ViewHolder) convertView.getTag();  
		   if(holder==null)
		   {
		     holder = new ViewHolder();   
		  //按id为主键，关联变量与控件
		    holder.tvTitle = (TextView) convertView.findViewById(R.id.property_repair_list_item_title);      
		    holder.tvPhone= (TextView) convertView.findViewById(R.id.property_repair_list_item_phone);  
		    holder.ivPic = (ImageView) convertView.findViewById(R.id.property_repair_list_item_pic);         
		    holder.btCall = (Button) convertView.findViewById(R.id.property_repair_list_item_zls_call);
		    convertView.setTag(holder);
		   }
		 //从当前position处得到数据
		   HashMap<String, Object> data = list.get(position);
		   // Name and phone are read with toString, so each map must hold both keys with non-null
		   // values; they are final so the click listener can capture them.
		   final String title = data.get("repairName").toString();//标题 
		   final String phone= data.get("repairPhone").toString();      //联系电话
		   // The icon lookup sits in a try, so a missing "type" key prints a stack trace instead
		   // of ending getView, and the image keeps whatever it showed before.
		   try {
			String type = data.get("type").toString();           //图片
			// Type codes "1" to "5" each pick one drawable; any other value leaves the image
			// unchanged.
			if(type.equals("1")){
				holder.ivPic.setImageResource(R.drawable.property_repair_zls);
			}else
				if(type.equals("2")){
					holder.ivPic.setImageResource(R.drawable.property_repair_dlzm);
				}else
					if(type.equals("3")){
						holder.ivPic.setImageResource(R.drawable.property_repair_rq);
					}else
						if(type.equals("4")){
							holder.ivPic.setImageResource(R.drawable.property_repair_jd);
						}else
							if(type.equals("5")){
								holder.ivPic.setImageResource(R.drawable.property_repair_thb);
							}
		} catch (Exception e) {
			e.printStackTrace();
		}
		   
		   holder.tvTitle.setText(title);
		   holder.tvPhone.setText(phone);
		   
		  //拨打电话按钮的监听事件
		   holder.btCall.setOnClickListener( new View.OnClickListener() {            
		    @Override
		    public void onClick(View v) {
		    	// An empty phone string shows a toast instead of opening the dialer.
		    	if(phone.length()>0){     //有联系电话时
		    		 Intent intent = new Intent();
		    		 // ACTION_DIAL opens the dialer with the number filled in but does not place
		    		 // the call itself.
		    		 intent.setAction(Intent.ACTION_DIAL); //设置拨打的动作
		    		 // The number is turned into a tel URI, e.g. "12345" becomes tel:12345.
		    		 intent.setData(Uri.parse("tel:"+phone)); //设置电话号码       
		    		 context.startActivity(intent);             //Activity跳转
		    	}else
				{
					Toast.makeText(context, "没有联系方式", Toast.LENGTH_SHORT).show();
				}
		    }    
		    });
		   
		 return convertView;   //返回视图
	}

}
