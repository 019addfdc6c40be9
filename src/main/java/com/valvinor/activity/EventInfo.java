/*
 * Shows the details of one event and lets the user start enrollment for it. onCreate reads the
 * "EventId" extra, binds the views and starts GetInfoTask, which fetches an EventInfoVo on a
 * background thread while a progress dialog is shown. onPostExecute fills the text fields, loads
 * the HTML description into the WebView, stores the result in eventInfoVo and applies the state
 * label. The join button then uses eventInfoVo to open EventEnroll with request code 100.
 * onActivityResult turns the button into a disabled "joined" state when a non-empty "regNum" comes
 * back.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.hessian.domain.EventInfoVo;
import com.valvinor.hessian.EventInfoApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.net.URL;

public class EventInfo extends Activity implements View.OnClickListener {
	TextView eventName,eventDatetime,organizer,eventStateValue,eventAddress,contactPhone;
	View contentView = null;
	/**
	 * Starts as "-1" and is replaced in onCreate by the "EventId" extra before GetInfoTask runs.
	 */
	String eventId = "-1";
	Button join = null;
	WebView eventContent = null;
	/**
	 * Assigned only in onPostExecute after a successful fetch; onClick reads the state and the
	 * enrollment extras from it.
	 */
	EventInfoVo eventInfoVo = null;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
     	 requestWindowFeature(Window.FEATURE_NO_TITLE);

         setContentView(R.layout.activities_iteminfo);
         Bundle extras = getIntent().getExtras();     
 		 eventId = extras.getString("EventId");
         // findview must run before the task starts, because onPostExecute writes into the view
         // fields it sets.
         findview();
         new GetInfoTask().execute();
     }
	private void findview()
	{ 
		this.contentView = findViewById(R.id.info);
		this.eventName = (TextView) this.findViewById(R.id.eventName);
		this.eventDatetime = (TextView) this.findViewById(R.id.eventDatetime);
		this.organizer = (TextView) this.findViewById(R.id.organizer);
		this.eventStateValue = (TextView) this.findViewById(R.id.eventStateValue);
		this.eventAddress = (TextView) this.findViewById(R.id.eventAddress);
		this.contactPhone = (TextView) this.findViewById(R.id.contactPhone);
		this.eventContent = (WebView)this.findViewById(R.id.eventContent);
		join = (Button) this.findViewById(R.id.join_button);
		join.setOnClickListener(this);

	}
	/**
	 * Maps state code "1", "2" or "3" to a label text and colour; any other value leaves the label
	 * as the layout set it. Code "3" also disables the join button and replaces its text,
	 * overriding the "joined" text set just before in onPostExecute.
	 */
	void setState(String sv)
	{
	  	if(sv.equals("1"))
	  	{
	  		this.eventStateValue.setText("报名中");
	  		this.eventStateValue.setTextColor(Color.parseColor("#2894FF"));		  		
	  	}
	  	else if(sv.equals("2"))
	  	{
	  		this.eventStateValue.setText("进行中");
	  		this.eventStateValue.setTextColor(Color.parseColor("#02C874"));	  		
	  	}
	  	if(sv.equals("3"))
	  	{
	  		this.eventStateValue.setText("已结束");
	  		this.eventStateValue.setTextColor(Color.parseColor("#FF0000"));		  			  		
	  		join.setClickable(false);
	  		join.setText("报名已停止");
	  	}	  	
	}
	/**
	 * start and end wrap the server's HTML fragment into a full page with a UTF-8 charset and a
	 * device-width viewport before loadData renders it.
	 */
	String start = "<html><head><meta charset=\"utf-8\">" +
	"\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
	"</head><body>";
	String end = "</body></html>";
 	/**
 	 * Loads each image synchronously from its source URL and returns null on any exception, so
 	 * Html leaves that image out.
 	 */
 	Html.ImageGetter imgGetter = new Html.ImageGetter() {
	    @Override
	    public Drawable getDrawable(String source) {
	        Drawable drawable = null;
	        URL url;
	        try {
	            url = new URL(source);
	            drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
	        } catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }
	        // The drawable's minimum size is used as its bounds; a Drawable's default bounds are
	        // empty, so without setBounds it would draw at zero size.
	        int w = drawable.getMinimumWidth();
	        int h = drawable.getMinimumHeight();
	        drawable.setBounds(0, 0, w, h); 
	        return drawable; 
	    }  
	    	
	  };
	@Override
	public void onClick(View v) {
		// State "3" is the ended state in setState; clicks then start nothing.
		if(!eventInfoVo.getEventStateValue().equals("3"))
		{
		Intent intent = new Intent(EventInfo.this,
			EventEnroll.class);
		intent.putExtra("EventId", eventInfoVo.getEventId());
		intent.putExtra("EventName", eventInfoVo.getEventName());
		intent.putExtra("Organizer", eventInfoVo.getOrganizer());
		intent.putExtra("EventDatetime", eventInfoVo.getEventDatetime());
		intent.putExtra("EventAddress", eventInfoVo.getEventAddress());
		// Request code 100 is the only one onActivityResult handles.
		startActivityForResult(intent,100);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==100)
		{
		// A non-empty "regNum" from EventEnroll means the user is now registered, the same rule
		// onPostExecute applies to regNo; resultCode is not checked.
		String regnum = data.getExtras().getString(
				"regNum");
		if(regnum!=null&&!regnum.equals(""))
		{
			join.setClickable(false);
	 		join.setText("已参加");
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void returnOnClick(View v) {
		this.finish();
	}
	class GetInfoTask extends AsyncTask<String, String, EventInfoVo> {
		/**
		 * Replaced in onPreExecute by the instance from createDialog, which is the one shown and
		 * later dismissed.
		 */
		ProgressDialogStyle dialog = new ProgressDialogStyle(EventInfo.this);
		boolean isCancel = false;
		boolean signupSuccess = false;

		protected void onPreExecute() {
			try {
				dialog = ProgressDialogStyle.createDialog(EventInfo.this);
				dialog.setMessage("正在加载");
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected EventInfoVo doInBackground(String... params) {
			EventInfoVo eiv = null;
			EventInfoApi api = new EventInfoApi();
			try {
				// Passes the event id and the current user's id as strings; any exception leaves
				// eiv null, which onPostExecute reports with a toast.
				eiv = api.queryEventById(eventId+"",App.getUser(EventInfo.this).getUserId()+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			 return eiv;
		}

		@Override
		protected void onPostExecute(EventInfoVo eiv){
			// The dialog is dismissed before the branch, so it closes on failure as well as on
			// success.
			dialog.dismiss();
			if(eiv==null)
				Toast.makeText(getApplicationContext(),
						"无法获取更多活动信息", Toast.LENGTH_SHORT).show();
			else
			{
				
				eventName.setText(eiv.getEventName());
				eventDatetime.setText("活动时间:"+eiv.getEventDatetime());
				organizer.setText("组织者："+eiv.getOrganizer());
				eventAddress.setText("活动地点："+eiv.getEventAddress());
				contactPhone.setText("联系电话："+eiv.getContactPhone());
				
				eventContent.getSettings().setDefaultTextEncodingName("UTF-8") ;
				eventContent.loadData(start+eiv.getEventContent()+end, "text/html; charset=UTF-8", null); 
				eventContent.getSettings().setJavaScriptEnabled(true);   
				// The details container becomes visible only on a successful fetch.
				contentView.setVisibility(View.VISIBLE);
				
				eventInfoVo = eiv;
				// A non-empty regNo means the current user already registered for this event.
				if(eiv.getRegNo()!=null&&!eiv.getRegNo().equals(""))
				{
					join.setClickable(false);
			 		join.setText("已参加");
				}
				// setState runs last so that an ended event's text replaces the "joined" text.
				setState(eiv.getEventStateValue());
			}
		}
	}	
}
