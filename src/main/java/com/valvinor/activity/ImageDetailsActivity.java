/*
 * Full-screen pager over a house's photos. Each page inflates a zoomable image view and fills it
 * from the cached file for that photo name and house id, and a counter shows the current page out
 * of the total.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.ui.widgets.ZoomImageView;
import com.valvinor.utils.ImageUtils;

import java.io.File;

/**
 * Pages through the photos of a house, starting at "imagePosition". The photos are read from the
 * cache files that HouseDetailInfoActivity downloaded.
 */
public class ImageDetailsActivity extends Activity {

	private int houseId;
	private int imglength;
	private String[] img;
	private TextView tvPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		houseId = getIntent().getExtras().getInt("houseId");
		// The page count comes from "imglength", not from the array, so it must not exceed the
		// length of "img_array" or instantiateItem indexes past the end.
		imglength = getIntent().getExtras().getInt("imglength");
		img = getIntent().getExtras().getStringArray("img_array");
		int position = getIntent().getExtras().getInt("imagePosition");

		tvPage = (TextView) findViewById(R.id.page_text);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return imglength;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View view = View.inflate(ImageDetailsActivity.this, R.layout.zoom_image_layout, null);
				File file = new File(ImageUtils.getHouseImgFileName(img[position], houseId));
				// A photo whose cache file is absent leaves its page blank instead of failing;
				// decoding runs on the UI thread.
				if (file.exists()) {
					((ZoomImageView) view.findViewById(R.id.zoom_image_view))
							.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
				}
				container.addView(view);
				return view;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the pager drops are removed from the container, so only the pages it keeps
				// stay inflated.
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the third of five photos shows "3/5".
				tvPage.setText((position + 1) + "/" + imglength);
			}
		});
		viewPager.setCurrentItem(position);
		tvPage.setText((position + 1) + "/" + imglength);
	}
}
