/*
 * Loads one existing house listing by the id passed in the launching intent and fills an edit form
 * with it. The user can change community, building, unit, price, area, description, rent or sale
 * type, payment method and photos, then send the update or delete the listing. Network calls run
 * on plain threads and return to the UI thread through runOnUiThread, and the pickers reuse the
 * progress dialog that getData creates. The pickers are meant to run in order (community,
 * building, unit), each clearing the labels below it, and any id left at -1 falls back to the
 * loaded house's saved value on publish.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.HessianUtils;
import com.valvinor.hessian.PublicApi;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.HorizontalListView;
import com.valvinor.ui.widgets.PopupMenu;
import com.valvinor.ui.widgets.PopupMenu.OnMenuItemClickListener;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.ImageUtils;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 个人租房发布类
 */
@SuppressLint("NewApi")
public class HouseReleaseRentalEditActivity extends Activity {
	private RadioButton rbRent ,rbSale;
	private RadioGroup rgType;
	private EditText etPrice, etDesc, etSquare;
	private LinearLayout llDistrict, llBuild,llRental;
	private ImageButton imbtn;
	private Button btnPublish, btnAddImage, btnDelete;
	private TextView tvCommunity, tvBuilding, tvRental, tvRoom;
	/**
	 * Every bitmap shown in the horizontal list, both the server photos loaded in getData and the
	 * cropped new ones; mAdapter reads it directly.
	 */
	private List<Bitmap> listBitmap;
	/**
	 * Holds only photos added through the crop flow; publishThread uploads each non-null one after
	 * the update succeeds, and removing a photo from the list also removes it here.
	 */
	private List<Bitmap> uploadListBitMap;
	/**
	 * Crop output target: startPhotoZoom passes resultUri as the crop "output", and
	 * onActivityResult reads the cropped image back from the same URI.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/photo.temp";// temp
	public static final String IMAGE_UNSPECIFIED = "image/*";
	Uri resultUri = Uri.parse(IMAGE_FILE_LOCATION);
	private LinearLayout llLine;
	/**
	 * Set once the community picker is opened and never reset, so from then on the building and
	 * unit pickers reload from the server instead of showing a list cached for the earlier
	 * community.
	 */
	private boolean isRefresh = false;
	/**
	 * Server names of existing photos removed in this session; publishThread sends them all in one
	 * delHousePhoto call.
	 */
	private List<String> tempDelete = new ArrayList<String>();
	/**
	 * One single-entry map per photo loaded in getData, pairing the bitmap with its server name;
	 * new photos never get an entry, so deletePhoto queues nothing for them.
	 */
	private  List<Map<Bitmap,String>> urls = new ArrayList<Map<Bitmap,String>>();

	ProgressDialogStyle dialog;
	AlertDialog.Builder builder;
	private int houseId;
	private House house;

	private HorizontalListView listView;
	List<Map<String, Object>> districtlist;
	String[] dName;
	/**
	 * did, bid and uid run parallel to dName, bName and uName, so the index chosen in a dialog
	 * picks the row map whose "id" becomes the selected id.
	 */
	Map[] did;
	List<Map<String, Object>> buildeList;
	String[] bName;
	Map[] bid;
	List<Map<String, Object>> houseNumList;
	String[] uName;
	Map[] uid;
	/**
	 * -1 means not picked in this session; publish then keeps the house's saved value, and the
	 * building and unit loaders query with the house's ids.
	 */
	private int buildId = -1;// 楼栋
	private int districtId = -1;// 小区id
	private int unitId = -1;// 户号id
	private String housePhone;// 户主联系方式
	/**
	 * Also used as a result code: Activity.RESULT_CANCELED is 0, so onActivityResult stops when
	 * the user cancels.
	 */
	public static final int NONE = 0;
	/**
	 * Request codes for startActivityForResult; camera and gallery results are routed into the
	 * crop step, and only a crop result (PHOTORESOULT) adds a bitmap.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2;// 缩放
	public static final int PHOTORESOULT = 3;// 结果

	private LinearLayout llRoom;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		// The lists exist before getData starts, because the loading thread and the adapter both
		// read them.
		listBitmap = new ArrayList<Bitmap>();
		uploadListBitMap = new ArrayList<Bitmap>();
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_release_rental_edit);
		builder = new AlertDialog.Builder(this);
		// The caller must put an int extra "myHouseId"; an intent with no extras yields null here
		// and the call fails.
		houseId = getIntent().getExtras().getInt("myHouseId");
		// findId must run before setListen, which attaches listeners to the views it looks up;
		// getData runs last and also creates the progress dialog the pickers reuse.
		findId();
		setListen();
		getData();
	}

	private void findId() {
		rbRent = (RadioButton) findViewById(R.id.house_rent);
		rbSale = (RadioButton) findViewById(R.id.house_sale);
		rgType = (RadioGroup) findViewById(R.id.type_radiogroup);
		etPrice = (EditText) findViewById(R.id.price_edittext);
		etDesc = (EditText) findViewById(R.id.desc_edittext);
		etSquare = (EditText) findViewById(R.id.square_edittext);
		llDistrict = (LinearLayout) findViewById(R.id.district_layout);
		llBuild = (LinearLayout) findViewById(R.id.build_layout);
		btnPublish = (Button) findViewById(R.id.publishing);
		btnAddImage = (Button) findViewById(R.id.add_picture);
		imbtn = (ImageButton) findViewById(R.id.return_button);
		listView = (HorizontalListView) findViewById(R.id.listview);
		tvCommunity = (TextView) findViewById(R.id.where_community);
		tvBuilding = (TextView) findViewById(R.id.where_building);
		btnDelete = (Button) findViewById(R.id.house_delete);
		tvRental = (TextView) findViewById(R.id.set_rental);
		llRental = (LinearLayout) findViewById(R.id.rental_layout);
		llLine = (LinearLayout) findViewById(R.id.layout_line);
		tvRoom = (TextView) findViewById(R.id.where_room);
		llRoom = (LinearLayout) findViewById(R.id.room_layout);
	}

	/**
	 * Shows a progress dialog, fetches the house and downloads its photos on a worker thread, then
	 * fills the form on the UI thread. The dialog is dismissed whether or not the request
	 * succeeded; on failure house stays null and publish refuses to run.
	 */
	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载");
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				PublicApi api = new PublicApi();
				RequestResult result = api.getHouseById(houseId);
				if (result.isCorrect()) {
					house = (House) result.getObj("house_detail");
					if (house.getHousePhoto() != null) {
						// Photo names are stored comma-separated, and names of 10 characters or
						// fewer are skipped; for "abc,x1234567890ab" only the 13-character second
						// name is fetched, as IMAGE_ROOT + "house/x1234567890ab.jpg".
						String[] img = house.getHousePhoto().split(",");
						for (int i = 0; i < img.length; i++) {
							if(img[i].length()>10){
							
							Bitmap bmp = HessianUtils.getHttpBitmap(LocalPrefs.IMAGE_ROOT
									+ "house/" + img[i] + ".jpg");
							listBitmap.add(bmp);
							// The bitmap object is the key, so a tap on that image later finds its
							// server name in deletePhoto.
							Map<Bitmap,String> map = new HashMap<Bitmap,String>();
							map.put(bmp, img[i]);
							urls.add(map);
							}
						}
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							etDesc.setText(house.getHouseDesc());
							etPrice.setText(house.getPrice() + "");
							etSquare.setText(house.getSquare() + "");
							tvCommunity.setText(house.getdName());
							tvBuilding.setText(house.getbName()+"栋");
							tvRoom.setText(house.getuName()+"房");
							tvRental.setText(house.getRental());
							// Type 1 checks rent; any other value checks sale and hides the
							// payment row and its divider.
							if(house.getType()==1){
								rbRent.setChecked(true);
							}else{
								rbSale.setChecked(true);
								llRental.setVisibility(View.GONE);
								llLine.setVisibility(View.GONE);
							}
							
							// The adapter is set only after the download loop, so the list shows
							// all loaded photos at once.
							listView.setAdapter(mAdapter);
						}
					});
				}

				dialog.dismiss();

			}
		}).start();
	}

	private void setListen() {
		imbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// Choosing sale hides the payment row and clears its text, so a sale listing is published
		// with an empty rental.
		rbSale.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				llRental.setVisibility(View.GONE);
				llLine.setVisibility(View.GONE);
				tvRental.setText("");
			}
		});
		// Switching back to rent only shows the row again; a payment method must be picked anew,
		// because inputVerify requires one for rent.
		rbRent.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				llRental.setVisibility(View.VISIBLE);
				llLine.setVisibility(View.VISIBLE);
			}
			
		});
		// 选择地址
		llDistrict.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isRefresh = true;
				// The community list is fetched for the current user's pid, cached, and reused on
				// later taps while non-empty.
				if (districtlist != null && districtlist.size() > 0) {
					showDistrictDialog();
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							PublicApi api = new PublicApi();
							RequestResult result = api.getDistrict(App
									.getUser(HouseReleaseRentalEditActivity.this).getPid());
							districtlist = (List<Map<String, Object>>) result
									.getObj("district");

							if (result.isCorrect()) {
								runOnUiThread(new Runnable() {
									public void run() {
										showDistrictDialog();
									}
								});

							}
							dialog.dismiss();
						}
					}).start();
					// Reuses the progress dialog created in getData; the worker thread dismisses
					// it when the call returns.
					dialog.show();
				}
			}
		});
		// 选择楼栋
		llBuild.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The community label comes either from the loaded house or from the community
				// picker, so an edit can go straight to the building picker.
				if (tvCommunity.getText().length() > 0) {
					if (buildeList != null && buildeList.size() > 0 && !isRefresh) {
						showBuildingDialog();
					} else {
						new Thread(new Runnable() {

							@Override
							public void run() {
								PublicApi api = new PublicApi();
								RequestResult result;
								// Until a community is picked in this session, buildings are
								// loaded for the house's saved district.
								if(districtId == -1){
									result = api.getBuilding(house.getDistrictId());
								}else{
									result = api.getBuilding(districtId);
								}
								
								buildeList = (List<Map<String, Object>>) result
										.getObj("building_info");

								if (result.isCorrect()) {
									runOnUiThread(new Runnable() {
										public void run() {
											showBuildingDialog();
										}
									});
								}
								dialog.dismiss();
							}
						}).start();
						dialog.show();
					}
				}else {
					Toast.makeText(HouseReleaseRentalEditActivity.this, "请先选择小区",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//选择户号
		llRoom.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(tvBuilding.getText().length() > 0){
					if (houseNumList != null && houseNumList.size() > 0 && !isRefresh) {
						showHouseNumDialog();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								PublicApi api = new PublicApi();
								RequestResult result;
								// Until a building is picked in this session, units are loaded for
								// the house's saved building id.
								if(buildId == -1){
									result = api.getUnitId(house.getBuilding());
								}else{
									result = api.getUnitId(buildId);
								}
								houseNumList = (List<Map<String, Object>>) result.getObj("unitid_info");
								if(result.isCorrect()){
									
								runOnUiThread(new Runnable(){
									
									@Override
									public void run() {
										showHouseNumDialog();
									}
								});
								}
								dialog.dismiss();
							}
						}).start();
						dialog.show();
					}
				}else {
					Toast.makeText(HouseReleaseRentalEditActivity.this, "请先选择楼栋",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		// 选择支付方式
		llRental.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// builder is the shared field; each picker resets title and items before create,
				// so the dialog shows only the latest ones.
				builder.setTitle("选择支付方式");
				// The chosen label text itself is stored as rental, not its index.
				final String[] rental = { "月付", "季付", "半年付", "年付" };
				builder.setItems(rental, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						tvRental.setText(rental[id]);
					}
				});
				builder.create().show();
			}
		});

		//发布
		btnPublish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without the loaded house there is nothing to update.
				if (house == null) {
					Toast.makeText(HouseReleaseRentalEditActivity.this, "房屋信息未加载，无法修改",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (inputVerify()) {
					house.setId(houseId);
					// Example: the user picks building 12, which clears the room label, so
					// inputVerify fails until a unit is picked too; publish then sends the saved
					// district, building 12 and the new unit id.
					if(districtId == -1){
						house.setDistrictId(house.getDistrictId());
					}else{
					house.setDistrictId(districtId);
					}
					if(buildId == -1){
						house.setBuilding(house.getBuilding());
					}else{
					house.setBuilding(buildId);
					}
					if(unitId == -1){
						house.setUnitId(house.getUnitId());
					}else{
					house.setUnitId(unitId);
					}
					house.setPrice(Integer.parseInt(etPrice.getText().toString()));
					house.setSquare(Integer.parseInt(etSquare.getText().toString()));
					house.setUserId(App.getCurrentUser().getUserId());
					house.setHouseDesc(etDesc.getText().toString());
					// housePhone is set only by the community picker; otherwise the saved phone stays.
					if (housePhone != null) {
						house.setHousePhone(housePhone);
					}
					house.setRental(tvRental.getText().toString());
					// Type 1 means rent and 2 sale, matching the check made when the form was
					// filled.
					if(rgType.getCheckedRadioButtonId() == R.id.house_rent){
						house.setType(1);
					}else{
						house.setType(2);
					}
					
										
					publishThread();
				} else {
					Toast.makeText(HouseReleaseRentalEditActivity.this, "请填写完整信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//添加图片
		btnAddImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPop(v);
			}
		});
		//点击图片删除
		listView.setOnItemClickListener(
				new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Item ids are positions, so the clicked bitmap is found by position,
						// removed from both lists by object, and its server name queued if it came
						// from the server.
						Bitmap bitMap = (Bitmap) parent.getItemAtPosition((int) id);
						listBitmap.remove(bitMap);
						// A removed new photo is no longer uploaded.
						uploadListBitMap.remove(bitMap);
						mAdapter.notifyDataSetChanged();
						deletePhoto(bitMap);
						
					}
				});
		//删除信息
		btnDelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				DeleteDialog();
				
			}
		});
	}

	// 信息验证
	private boolean inputVerify() {
		// Every text field and label must be non-blank after trimming; rent also needs a payment
		// method, sale does not. For example, rent with no payment chosen returns false.
		boolean result = false;
		String unit = tvRoom.getText().toString();
		String price = etPrice.getText().toString();
		String square = etSquare.getText().toString();
		String community = tvCommunity.getText().toString();
		String building = tvBuilding.getText().toString();
		String desc = etDesc.getText().toString();
		String rental = tvRental.getText().toString();
		if (unit.trim().length() > 0 && price.trim().length() > 0
				&& square.trim().length() > 0 && community.trim().length() > 0
				&& building.trim().length() > 0
				&& desc.trim().length() > 0
				&& rgType.getCheckedRadioButtonId()!= NONE) {
			
			if(rgType.getCheckedRadioButtonId() == R.id.house_rent){
				if(rental.trim().length() > 0){
					result = true;
				}
			}else{
			result = true;
			}
		}

		return result;
	}

	// 发布
	private void publishThread() {
		// The update is sent first and the queued photo deletions next, whether or not the update
		// succeeded. New photos are uploaded only after a successful update, which then opens
		// ModifySuccessActivity and finishes this screen.
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在提交信息...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserApi api = new UserApi();
				RequestResult infoResult = api.updHouse(house);
				
				if(tempDelete.size()>0){
					api.delHousePhoto(houseId, tempDelete);
				}
				if (infoResult.isCorrect()) {
					for (Bitmap image : uploadListBitMap) {
						if(image!=null){
						// Each new photo becomes bytes through ImageUtils.bitmapToBytes and goes
						// up in its own request tied to houseId.
						byte[] buffer = ImageUtils.bitmapToBytes(image, 250);
						api.uploadPhoto(App.getCurrentUser().getUserId(),
								buffer, houseId,0);
						}
					}
					Intent intent = new Intent();
					intent.setClass(HouseReleaseRentalEditActivity.this,
							ModifySuccessActivity.class);
					startActivity(intent);
					finish();
				}
				dialog.dismiss();
			}
		}).start();
		dialog.show();
	}

	// 图片选择
	private void showPop(View v) {
		// These labels double as tags: OnPupupMenuHeadClickListener compares itemTag against these
		// exact strings, so a change here needs the same change there.
		String[] itemDescs = { "本地相册", "相机拍照" };
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();
		PopupMenu menu = new PopupMenu(this, screenHeight);
		menu.create(null, itemDescs, new OnPupupMenuHeadClickListener());
		menu.setTitle("图片选择");
		menu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The gallery choice returns as PHOTOZOOM; the camera choice writes to getPhotoDir() + "tmp"
	 * and returns as PHOTOHRAPH. Both then go through startPhotoZoom.
	 */
	class OnPupupMenuHeadClickListener implements OnMenuItemClickListener {

		@Override
		public void onClick(PopupMenu menu, String itemTag) {
			if (itemTag.equals("本地相册")) {
				Intent intent = new Intent("android.intent.action.GET_CONTENT",
						null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTOZOOM);
			} else if (itemTag.equals("相机拍照")) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				File photoDir = new File(getPhotoDir());
				// The folder is created first so that the camera's output file has a place to go.
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				intent.putExtra("output", Uri.fromFile(new File(getPhotoDir()
						+ "tmp")));
				System.out.println("============="
						+ Environment.getExternalStorageDirectory());
				startActivityForResult(intent, PHOTOHRAPH);

			}
			menu.dismiss();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == NONE)
			return;

		// This path must stay equal to getPhotoDir() + "tmp", where the camera was told to write.
		// The two match only when getPhotoDir did not fall back to the cache directory.
		File picture = new File(Environment.getExternalStorageDirectory()
				+ "/ValviNor/photo/tmp");
		// A camera result is read from the file rather than from data, so this step runs before
		// the null-data check.
		if (requestCode == PHOTOHRAPH) {
			System.out.println("------------------------" + picture.getPath());
			startPhotoZoom(Uri.fromFile(picture));// 用户点击了从照相机获取
		}
		// Gallery and crop results both need data, so they stop here without it.
		if (data == null)
			return;
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// The crop is asked not to return data, so the bitmap is read from resultUri; extras is
		// only checked for non-null.
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = null;
				if (resultUri != null) {
					try {
						InputStream in = getContentResolver()
								.openInputStream(resultUri);
						photo = BitmapFactory.decodeStream(in);
						in.close();
					} catch (IOException e) {
						MyLog.e(this, e);
						e.printStackTrace();
					}
				}

				if (photo == null) {
					return;
				}
				// Every added photo is scaled by ImageUtils.zoomOutImg with 800, 800 before it
				// goes into both lists.
				photo = ImageUtils.zoomOutImg(photo, 800, 800);
				uploadListBitMap.add(photo);
				listBitmap.add(photo);
				// Setting the adapter here also covers the case where getData failed and never set
				// it.
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Asks a crop activity to crop uri and write a JPEG to resultUri; the answer comes back as
	 * PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("return-data", false);
		// 是否将数据保留在Bitmap中返回
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", resultUri);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Joins the external storage root with "/ValviNor/photo/", for example
	 * "/storage/emulated/0/ValviNor/photo/", and uses the app cache directory only if the storage
	 * call throws.
	 */
	public String getPhotoDir() {
		String dir = "/ValviNor/photo/";
		try {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ dir;
		} catch (Exception e) {
			dir = App.getAppContext().getCacheDir().getAbsolutePath() + dir;
		}
		return dir;
	}

	/**
	 * 删除图片
	 */
	private void deletePhoto(Bitmap bitMap) {
		// Finds the first map keyed by this bitmap and queues its name if it is non-empty; bitmaps
		// from the camera or gallery match nothing.
		for (Map<Bitmap, String> map : urls) {
			if(map.containsKey(bitMap)){
				if(map.get(bitMap).length()>0){
				tempDelete.add(map.get(bitMap));
				}
				break;
			}
		}
	
	}

	// 图片适配器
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
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// Each call inflates a fresh row and ignores the recycled view.
			LayoutInflater mInflater = (LayoutInflater) HouseReleaseRentalEditActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater
					.inflate(R.layout.house_relase_image_item, null);

			ImageView image = (ImageView) view.findViewById(R.id.image);
			ImageButton btnDelete = (ImageButton) view
					.findViewById(R.id.delete_button);
			btnDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position was captured when the row was built; notifyDataSetChanged rebuilds
					// the rows, so the remaining rows get their new positions.
					Bitmap removed = listBitmap.remove(position);
					// A removed new photo is no longer uploaded.
					uploadListBitMap.remove(removed);
					if (house != null) {
						house.getHousePhoto();
					}
					deletePhoto(removed);
					notifyDataSetChanged();
				}
			});
			image.setImageBitmap(listBitmap.get(position));

			return view;
		}
	};
	// 小区选择
	private void showDistrictDialog() {
		// Copies names and row maps into parallel arrays so the dialog index maps to a row.
		dName = new String[districtlist.size()];
		did = new Map[districtlist.size()];
		for (int i = 0; i < districtlist.size(); i++) {
			dName[i] = (String) districtlist.get(i).get("dName");
			did[i] = districtlist.get(i);
		}
		builder.setTitle("选择小区");
		builder.setItems(dName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Picking a community clears the building and room labels, which makes both be
				// picked again before inputVerify passes; the row's "bPhone" becomes housePhone as
				// text.
				tvCommunity.setText(dName[id]);
				tvBuilding.setText("");
				tvRoom.setText("");
				// The row's "id" is cast to Integer, so the server data must hold that type.
				districtId = (Integer) did[id].get("id");
				housePhone = did[id].get("bPhone")+"";
			}
		});
		builder.create().show();
	}

	// 显示楼栋
	private void showBuildingDialog() {
		bName = new String[buildeList.size()];
		bid = new Map[buildeList.size()];
		for (int i = 0; i < buildeList.size(); i++) {
			bName[i] = (String) buildeList.get(i).get("bName");
			bid[i] = buildeList.get(i);
		}
		builder.setTitle("选择楼栋");
		builder.setItems(bName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The label gets the same suffix as when the form is filled, and the room label is
				// cleared so a unit must be chosen for this building.
				tvBuilding.setText(bName[id]+"栋");
				tvRoom.setText("");
				buildId = (Integer) bid[id].get("id");
			}
		});
		builder.create().show();
	}
	private void showHouseNumDialog(){
		// Same pattern as the other pickers: names and rows go into parallel arrays, and the
		// chosen row's "id" becomes unitId.
		uName = new String[houseNumList.size()];
		uid = new Map[houseNumList.size()];
		for (int i = 0; i < houseNumList.size(); i++) {
			uName[i] = (String) houseNumList.get(i).get("uName");
			uid[i] = houseNumList.get(i);
		}
		builder.setTitle("选择房号");
		builder.setItems(uName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				tvRoom.setText(uName[id]+"房");
				unitId = (Integer) uid[id].get("id");
			}
		});
		builder.create().show();
	}
	//删除信息
	 private void DeleteDialog() {
			// Uses a local builder, so this dialog leaves the shared picker builder untouched.
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您要删除该信息吗？");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new Thread(new Runnable() {
					
					@Override
					public void run() {
						UserApi api = new UserApi();
						// On confirm, delHouse runs on a worker thread and the result is handled
						// on the UI thread. Success shows the server message, opens
						// MyRentalInformationActivity and finishes this screen; failure only shows
						// the message.
						final RequestResult result = api.delHouse(houseId);
						runOnUiThread(new Runnable(){

							@Override
							public void run() {
								if(result.isCorrect()){
									Toast.makeText(HouseReleaseRentalEditActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(HouseReleaseRentalEditActivity.this, MyRentalInformationActivity.class);
									startActivity(intent);
									HouseReleaseRentalEditActivity.this.finish();
								}else{
									Toast.makeText(HouseReleaseRentalEditActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
							
						});
						
						
					}
				}).start();		
				}
			});
			// Cancel has no listener, so it only closes the dialog.
			builder.setNegativeButton("取消", null);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.show();
		}
	
}
