/*
 * Supplies ListView rows for a list of ExpressModel parcel records and lets the user choose self
 * pickup or delivery for each. getView fills name, number, address, arrival day and a state label,
 * and enables both buttons only while the apply state is 0. A click sends updExpressState to the
 * server on a new thread; on success it posts back to the UI thread, writes the same state to the
 * local database through DBAdapter, sets it on the record and calls notifyDataSetChanged so the
 * row redraws with both buttons disabled. The context must be an Activity, since it is cast to one
 * to reach runOnUiThread.
 */
package com.valvinor.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.model.ExpressModel;
import com.valvinor.utils.DBAdapter;

import java.util.List;

public class NoticeCourierAdatper extends BaseAdapter {
	private List<ExpressModel> listExpress;  //要显示的数据集
	private LayoutInflater inflater;
	private Context context;      //程序运行上下文对象
	/**
	 * Both fields are shared by all rows: id holds the record id last sent to the server and
	 * applyState the value last read in getView, each overwritten on every use.
	 */
	int id ;
	int applyState;

	public NoticeCourierAdatper(List<ExpressModel> listExpress, Context context){
		this.listExpress = listExpress;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	class ViewHolder{
		public TextView tvName=null;
		public TextView tvNumber=null;
		public TextView tvAddress=null;
		public TextView tvTime=null;
		public TextView tvState=null;
		public Button btnAskFor = null;
		public Button btnDistribution = null;
		public TextView tvSort=null;

	}

	@Override
	public int getCount() {
		return listExpress.size();   //返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return listExpress.get(position);   //返回数据项
	}

	@Override
	public long getItemId(int position) {
		return position;       //返回位置
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExpressModel data = listExpress.get(position);
		//实例化viewHahoder对象
		ViewHolder holder = null ;
		if(convertView==null)
		{
			//装载布局文件
			convertView = inflater.inflate(R.layout.notice_courier_item, null);
		}
		holder = (ViewHolder) convertView.getTag();
		if(holder==null)
		{
			holder = new ViewHolder();
			//按id为主键，关联变量与控件
			holder.tvSort = (TextView) convertView.findViewById(R.id.sort);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.item_number);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.item_address);
			holder.tvState = (TextView) convertView.findViewById(R.id.item_state);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_time);
			holder.btnAskFor = (Button) convertView.findViewById(R.id.item_ask_for);
			holder.btnDistribution = (Button) convertView.findViewById(R.id.item_distribution);
			convertView.setTag(holder);
		}
		//从当前position处得到数据
		holder.tvSort.setText((position+1)+"");
		holder.tvName.setText(data.getName());
		holder.tvNumber.setText(data.getNumber());
		holder.tvAddress.setText(data.getMailAddress());

		String msg = "";
		// Apply state 1 means delivery was requested and 2 means self pickup; any other value,
		// including 0, adds no suffix.
		applyState =  data.getApplyState();
		if(applyState==1){
			msg = "(申请配送)";
		}else if(applyState==2){

			msg = "(自取)";
		}

		// State 0 shows the not-collected label and 1 the collected label, each followed by the
		// suffix built above.
		if(data.getState()==0){
			holder.tvState.setText("未领取"+msg);
		}else if(data.getState()==1){
			holder.tvState.setText("已领取"+msg);
		}

		// Colours and enabled flags are set on both branches because a recycled view may still
		// carry the look of another row.
		if(applyState==0){
			holder.btnAskFor.setBackgroundResource(R.drawable.blue_button);
			holder.btnDistribution.setBackgroundResource(R.drawable.yellow_button);
			holder.btnAskFor.setEnabled(true);
			holder.btnDistribution.setEnabled(true);
		}else{
			holder.btnAskFor.setBackgroundResource(R.drawable.gray_button);
			holder.btnDistribution.setBackgroundResource(R.drawable.gray_button);
			holder.btnAskFor.setEnabled(false);
			holder.btnDistribution.setEnabled(false);
		}
		
		String Time =data.getArrivalTime();

		// Only the first ten characters of the arrival time are shown, e.g. a 19-character value
		// shows its first 10.
		holder.tvTime.setText(Time.substring(0, 10));
		//自取按钮
		holder.btnAskFor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server is asked on a worker thread; the result is shown on the UI thread.
				new Thread(new Runnable() {
					public void run() {
				UserApi userApi = new UserApi();
				// The id is taken from the captured record, not from the position, so it stays
				// correct even if the row has since been reused.
				id = data.getId();
				//自取
				RequestResult result =  userApi.updExpressState(id,2);

				// When the server does not report success nothing is shown and the local data and
				// row stay unchanged.
				if(result.isCorrect()){
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
					// The record is changed before notifyDataSetChanged because getView rereads
					// the apply state from it to grey out the buttons.
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					//修改本地数据
					updExpressState(data.getId(),2);
					//动态修改本地显示数据
					data.setApplyState(2);
					//通知view 刷新
					notifyDataSetChanged();
						}
					});
				}
					}
				}).start();
			}

		});
		//申请配送按钮
		holder.btnDistribution.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
				UserApi userApi = new UserApi();
				id = data.getId();
				//申请配送
				RequestResult result =  userApi.updExpressState(id,1);

				// Same flow as the self-pickup button, but with apply state 1 for delivery.
				if(result.isCorrect()){
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					//修改本地数据
					updExpressState(data.getId(),1);
					//动态修改本地显示数据
					data.setApplyState(1);
					//通知view 刷新
					notifyDataSetChanged();
						}
					});
				}
					}
				}).start();
			}
		});




		return convertView;   //返回视图
	}
	/**
	 * Opens a DBAdapter for this single update and closes it right after, so no database
	 * connection is kept between clicks; it is called on the UI thread.
	 */
	private void updExpressState(int id,int applyState){
		DBAdapter db = new DBAdapter(context);
		db.open();
		db.updExpressState(id, applyState);
		db.close();
	}

}
