/*
 * Pages through Bimp.bmp in a ViewPager. The exit and enter buttons both just close the screen.
 * Delete removes the current index from bmp and from paths, lowers loadedCount, and either closes
 * the screen when nothing is left or rebuilds the pages.
 */
package com.valvinor.photo.upload.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valvinor.R;

/**
 * Shows the staged photos of Bimp, starting at the index in the "ID" extra; the delete button
 * unstages the photo shown.
 */
public class PhotoActivity extends Activity {

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		// Opens at the index passed in the "ID" extra, or at 0 if there is none.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));

		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.photo_bt_exit).setOnClickListener(close);
		findViewById(R.id.photo_bt_enter).setOnClickListener(close);
		findViewById(R.id.photo_bt_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The pager's current index is used as an index into both Bimp lists; this relies
				// on them being aligned.
				int position = pager.getCurrentItem();
				Bimp.bmp.remove(position);
				Bimp.paths.remove(position);
				// One decoded bitmap has gone, so the loaded count drops with it.
				Bimp.loadedCount--;
				// When the last photo is removed, the screen closes instead of showing an empty
				// pager.
				if (Bimp.bmp.size() == 0) {
					finish();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * A field initializer runs when the activity is constructed, before onCreate, so
	 * pager.setAdapter receives a non-null adapter.
	 */
	private PagerAdapter adapter = new PagerAdapter() {

		public int getCount() {
			return Bimp.bmp.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(PhotoActivity.this);
			// Shows the bitmap already decoded into Bimp.bmp; nothing is decoded here.
			image.setImageBitmap(Bimp.bmp.get(position));
			container.addView(image);
			return image;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public int getItemPosition(Object object) {
			// Rebuilds every page after a deletion.
			return POSITION_NONE;
		}
	};
}
