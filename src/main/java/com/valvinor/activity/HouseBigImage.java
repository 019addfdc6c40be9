/*
 * Shows one house image full screen, loaded from a locally cached file found by the "img" and
 * "houseId" extras; any touch that reaches the activity closes it.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;

import com.valvinor.R;
import com.valvinor.ui.widgets.ZoomImageView;
import com.valvinor.utils.ImageUtils;

import java.io.File;

public class HouseBigImage extends Activity {

	private int houseId;
	Bitmap bitmap;
	String img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_big_image);
		
		// Both extras come from getExtras(), so the starting intent must carry a Bundle.
		img=getIntent().getExtras().getString("img");
		houseId=getIntent().getExtras().getInt("houseId");
		
		ZoomImageView zoomImageView=(ZoomImageView) findViewById(R.id.zoom_image_view);
		loadImage(zoomImageView, img, houseId);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touch events that no view in the layout consumed; the first one closes the
		// screen.
		finish();
		return true;
	}
	
	private void loadImage(ZoomImageView zoomImageView, String url,
			int houseId) {
		File HouseFile = new File(ImageUtils.getHouseImgFileName(url,
				houseId));
		// Nothing is downloaded here; without a cached file the view stays empty.
		if (HouseFile.exists()) {
			Bitmap houseBitmap = BitmapFactory.decodeFile(HouseFile
					.getAbsolutePath());
			zoomImageView.setImageBitmap(houseBitmap);
		}
	}

}
