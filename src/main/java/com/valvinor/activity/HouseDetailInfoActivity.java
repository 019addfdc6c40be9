/*
 * Shows details of one house chosen by the "houseId" extra. onCreate binds views and listeners,
 * then getData shows a progress dialog and starts a plain thread. That thread fetches the house,
 * downloads its photos into listBitmap through ImageUtils.setHouseImg, trims img to the photos
 * that loaded, and posts to the UI thread to fill the text fields and attach mAdapter. mAdapter
 * takes its count from listBitmap but draws each row by reading img[position] from a cached file,
 * so the two must keep the same length and order. A photo tap passes img, its length and the
 * position to ImageDetailsActivity.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.adapter.HorizontalListView;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseDetailInfoActivity extends Activity {
	private TextView tvLocation;
	private TextView tvDesc;
	private TextView tvPhone;
	private TextView tvType;
	private TextView tvPrice;
	private TextView tvSquare;
	private Button btnCall;
	/**
	 * Used both for the server query and to locate cached image files.
	 */
	private int houseId;
	ImageView image;
	private int imgId;
	ProgressDialogStyle dialog = null;
	private LinearLayout llayout;
	private HorizontalListView listView;
	private LinearLayout llLine;
	String[] img;
	House house;
	private int imglength;
	/**
	 * Filled by ImageUtils.setHouseImg on the worker thread; mAdapter's count is its size.
	 */
	private List<Bitmap> listBitmap;
	private TextView tvPaymentWay;
	private List<Map<Bitmap, String>> urls = new ArrayList<Map<Bitmap, String>>();
	private ImageButton btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listBitmap = new ArrayList<Bitmap>();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_detail_info);
		houseId = getIntent().getExtras().getInt("houseId");
		findId();
		setListen();
		getData();
	}

	private void findId() {
		tvLocation = (TextView) findViewById(R.id.house_location);
		tvDesc = (TextView) findViewById(R.id.detail_desc);
		tvPhone = (TextView) findViewById(R.id.detail_phone);
		tvType = (TextView) findViewById(R.id.detail_type);
		tvPrice = (TextView) findViewById(R.id.detail_price);
		tvSquare = (TextView) findViewById(R.id.detail_square);
		btnCall = (Button) findViewById(R.id.detail_call);
		btnBack = (ImageButton) findViewById(R.id.return_button);

		llayout = (LinearLayout) findViewById(R.id.layout_info);
		listView = (HorizontalListView) findViewById(R.id.listview);
		tvPaymentWay = (TextView) findViewById(R.id.payment_way);
		llLine = (LinearLayout) findViewById(R.id.payment_way_line);
	}

	private void setListen() {
		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// house is set only after a successful fetch, so this needs getData to have
				// finished.
				String number = house.getHousePhone();
				// A null or empty phone gives a toast; otherwise ACTION_DIAL opens the dialer with
				// the number filled in, without placing the call.
				if (number != null && number.length() > 0) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				} else
					Toast.makeText(HouseDetailInfoActivity.this, "没有联系方式",
							Toast.LENGTH_SHORT).show();

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				HouseDetailInfoActivity.this.onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				imgId = position;
				Intent intent = new Intent(HouseDetailInfoActivity.this,
						ImageDetailsActivity.class);
				intent.putExtra("houseId", houseId);
				intent.putExtra("imglength", imglength);
				intent.putExtra("img_array", img);
				// position indexes the trimmed img, which follows listBitmap's order just as the
				// adapter rows do.
				intent.putExtra("imagePosition", position);

				HouseDetailInfoActivity.this.startActivity(intent);

			}
		});
	}

	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载");
		dialog.show();
		// The network call runs on this thread; views are touched only through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				PublicApi pApi = new PublicApi();
				RequestResult result = pApi.getHouseById(houseId);
				// On a failed result nothing on screen is updated and only the dialog is
				// dismissed.
				if (result.isCorrect()) {
					house = (House) result.getObj("house_detail");
					if (house.getHousePhoto() != null) {
						img = house.getHousePhoto().split(",");
						imglength = img.length;
						List<String> shown = new ArrayList<String>();
						for (int i = 0; i < img.length; i++) {
							// Entries of 10 characters or fewer are not downloaded. img and imglength
							// then keep only the entries that got a bitmap, in listBitmap's order.
							if (img[i].length() > 10) {
								ImageUtils.setHouseImg(img[i], houseId,
										listBitmap);
								// Compares sizes to tell whether setHouseImg appended a bitmap, so
								// it relies on at most one bitmap per call. Example: three long
								// names where the second fails: 1>0 adds the first, 1>1 skips the
								// second, 2>1 adds the third, leaving two names for two bitmaps.
								if (listBitmap.size() > shown.size()) {
									shown.add(img[i]);
								}
							}
						}
						img = shown.toArray(new String[shown.size()]);
						imglength = img.length;
					} else {
						// With no photo string the strip is hidden; the adapter is still attached
						// below with a count of zero.
						HouseDetailInfoActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								listView.setVisibility(View.GONE);
							}
						});
					}

					HouseDetailInfoActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							tvDesc.setText("    " + house.getHouseDesc());
							tvPhone.setText(house.getHousePhone());
							// Only a placeholder; the type branch below overwrites the price with
							// a unit.
							tvPrice.setText(house.getPrice() + "");
							tvSquare.setText(house.getSquare() + "m²");
							tvLocation.setText(house.getdName() + "-"
									+ house.getbName() + "栋-" + house.getuName());
							
							// Type 1 shows the payment row with getRental(); any other type hides
							// both the row and its divider.
							if (house.getType()==1) {
								tvPaymentWay.setText("支付方式："+house.getRental());
							}else {
								tvPaymentWay.setVisibility(View.GONE);
								llLine.setVisibility(View.GONE);
							}
							
							// Type 1 gets the rent label and a per-month price; every other type
							// gets the sale label and a plain price.
							if (house.getType() == 1) {
								tvType.setText("租");
								tvPrice.setText(house.getPrice() + "元/月");
								tvType.setVisibility(View.VISIBLE);
							} else {
								tvType.setText("售");
								tvPrice.setText(house.getPrice() + "元");
								tvType.setVisibility(View.VISIBLE);
							}
							llayout.setVisibility(View.VISIBLE);
							// Attached only after img and listBitmap are final, so getView's
							// img[position] stays within the count taken from listBitmap.
							listView.setAdapter(mAdapter);
						}
					});
				}
				// Runs whether or not the fetch succeeded.
				dialog.dismiss();
			};
		}).start();

	}

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return listBitmap.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listBitmap.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// arg1 is ignored, so every call inflates a fresh row and decodes the image from disk
			// again.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.house_detail_info_image_item,
					null);
			image = (ImageView) view.findViewById(R.id.image);
			// The image field ends up holding only the most recently built row's view.
			loadImage(image, img[position], houseId);
			return view;
		}
	};

	/**
	 * Reads the file cached for this name and houseId; if it is missing the ImageView stays empty.
	 */
	private void loadImage(ImageView imageView, String url, int houseId) {
		File HouseFile = new File(ImageUtils.getHouseImgFileName(url, houseId));
		if (HouseFile.exists()) {
			Bitmap houseBitmap = BitmapFactory.decodeFile(HouseFile
					.getAbsolutePath());
			imageView.setImageBitmap(houseBitmap);
		}
	}

}
