/*
 * Shows a swipeable three-image guide on first launch only. A boolean "showActivity" in
 * PrefsWrapper marks that the guide has been shown: when it is set, the activity forwards to
 * WelcomActivity and closes. Otherwise it sets the flag straight away, so leaving the guide part
 * way still counts as seen. The adapter fills each JGallery page with one image and puts a button
 * on the last page that opens LoginActivity and closes the guide.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.valvinor.R;
import com.valvinor.ui.widgets.JGallery;
import com.valvinor.utils.PrefsWrapper;

/**
 * 首次启动引导页
 */
public class ShowActivity extends Activity {
	JGallery gallery = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity);
		PrefsWrapper wp = new PrefsWrapper(this);
		if (wp.getBoolean("showActivity")) {
			this.startActivity(new Intent(this,WelcomActivity.class));
			finish();
		} else {
			wp.setValue("showActivity", true);
			gallery = (JGallery) findViewById(R.id.jGallery1);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			gallery.setAdapter(new ImageBaseAdapter(this));
		}
	}
	class ImageBaseAdapter extends BaseAdapter {
		
		/**
		 * Page order; the page count and the last-page test in getView both follow this array's
		 * length.
		 */
		Integer[] resList = {
				R.drawable.yd1,
				R.drawable.yd2,
				R.drawable.yd3
		};
		
		Context context = null;
		LayoutInflater inflater;
		public ImageBaseAdapter(Context c) {
			context = c;
			inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return resList.length;
		}

		@Override
		public Object getItem(int position) {
			return resList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each page is inflated anew and gets its image as the background of the frame layout.
			View v = inflater.inflate(R.layout.yd_item, null);
			v.findViewById(R.id.framelayout).setBackgroundResource(resList[position]);
			// With three images, only position 2 is the last page and shows the login button.
			if(position+1==resList.length){
				View btn=v.findViewById(R.id.imageView1);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(ShowActivity.this,LoginActivity.class));
						finish();
					}
				});
			}
			return v;
		}
	}

}
