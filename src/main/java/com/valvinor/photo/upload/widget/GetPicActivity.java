/*
 * onCreate queries the media store, groups the images by album, and shows the albums in a grid.
 * Tapping an album swaps the same activity to an image grid for that album; items then points at
 * its images. A tap there toggles an image's isSelected flag, capped so that staged plus selected
 * images never pass 9. Done appends the selected paths to Bimp.paths and finishes.
 */
package com.valvinor.photo.upload.widget;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks gallery images for a house post: first the albums, then the images of one album. The
 * chosen paths are appended to Bimp.paths, up to 9 in all.
 */
public class GetPicActivity extends Activity {

	/**
	 * Albums in the order their first image came from the query. An album is created only when an
	 * image arrives, so imageList is never empty.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The image list of the album on screen; it stays null until showImages runs, and
	 * selectedCount reads it.
	 */
	private List<ImageItem> items;
	private Button btnDone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_bucket);
		// The buckets are filled before the adapter is attached, so the grid shows them without a
		// change notification.
		loadBuckets();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return buckets.size();
			}

			public Object getItem(int position) {
				return buckets.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(GetPicActivity.this, R.layout.item_image_bucket, null);
				}
				ImageBucket bucket = buckets.get(position);
				((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
				((TextView) convertView.findViewById(R.id.count)).setText(bucket.count + "");
				// Uses the album's first image as its cover; this works because every album holds
				// at least one image.
				showThumb((ImageView) convertView.findViewById(R.id.image), bucket.imageList.get(0));
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(buckets.get(position));
			}
		});
	}

	/** Groups the images of the media store by album. */
	private void loadBuckets() {
		// Maps an album name to its bucket for lookup, while buckets keeps the order. Rows from
		// albums A, B, A give buckets [A with 2, B with 1].
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		// The projection order sets the column indexes read below: 0 is the id, 1 is the file
		// path, 2 is the album name.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		// With a null cursor, buckets stays empty and the grid shows nothing.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(2);
			ImageBucket bucket = map.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				map.put(name, bucket);
				buckets.add(bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			bucket.imageList.add(item);
			bucket.count++;
		}
		cursor.close();
	}

	private void showImages(ImageBucket bucket) {
		items = bucket.imageList;
		// Replaces the album grid with the image grid inside this same activity.
		setContentView(R.layout.activity_image_grid);
		btnDone = (Button) findViewById(R.id.bt);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(GetPicActivity.this, R.layout.item_image_grid, null);
				}
				ImageItem item = items.get(position);
				showThumb((ImageView) convertView.findViewById(R.id.image), item);
				convertView.findViewById(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = items.get(position);
				// Selecting is refused once the photos already staged plus those selected here
				// reach 9; deselecting is always allowed. With 6 staged and 3 selected, 6+3=9, so
				// a fourth tap shows the 9-image limit toast.
				if (!item.isSelected && Bimp.paths.size() + selectedCount() >= 9) {
					Toast.makeText(GetPicActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				// The label counts only the selections in this album.
				btnDone.setText("完成(" + selectedCount() + ")");
				// Redraws the grid so each cell's selected marker shows the new flag.
				adapter.notifyDataSetChanged();
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Paths are appended in album order, not in the order they were tapped.
				for (ImageItem item : items) {
					if (item.isSelected) {
						Bimp.paths.add(item.imagePath);
					}
				}
				finish();
			}
		});
	}

	/**
	 * Scans the whole album on each call, so each tap costs time in proportion to the album's
	 * size.
	 */
	private int selectedCount() {
		int count = 0;
		for (ImageItem item : items) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	private void showThumb(ImageView image, ImageItem item) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the thumbnail at a quarter of each side; a 4000x3000 photo becomes 1000x750.
		// This happens every time a cell is bound.
		options.inSampleSize = 4;
		image.setImageBitmap(BitmapFactory.decodeFile(item.imagePath, options));
	}
}
