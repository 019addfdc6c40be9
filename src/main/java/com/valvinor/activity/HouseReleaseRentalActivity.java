/*
 * Collects a house listing for rent or sale and posts it through the remote API, with up to nine
 * photos when the pubsort extra is true. District, building and room pickers cascade: each list is
 * fetched on a worker thread behind a progress dialog, then shown as a list dialog on the UI
 * thread, and each pick stores the chosen id and blanks the labels below it. Photos are staged in
 * Bimp's static lists: a camera result adds a path, GridAdapter.loading decodes pending paths into
 * Bimp.bmp, and the grid shows those bitmaps plus an add tile. Publishing sends the House first,
 * uploads each non-null bitmap under the id it returns, then clears the shared photo state.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.hessian.UserApi;
import com.valvinor.photo.upload.widget.Bimp;
import com.valvinor.photo.upload.widget.FileUtils;
import com.valvinor.photo.upload.widget.GetPicActivity;
import com.valvinor.photo.upload.widget.PhotoActivity;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseReleaseRentalActivity extends Activity{
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/photo.temp";
	private Button btnPublish;
	private RadioGroup rgType;
	private ImageButton imbtn;
	private EditText etPrice,etSquare,etDesc;
	private TextView tvCommunity,tvBuilding,tvRental,tvRoom;
	private LinearLayout llDistrict,llBuild,llRental,llRoom,llLine;
	private RadioButton rbRent,rbSale;
	/**
	 * Server lists behind the three pickers; a worker thread replaces each one and the UI thread
	 * reads it again to build the dialog items.
	 */
	List<Map<String, Object>> districtlist,buildeList,houseNumList;
 	/**
 	 * Labels and their matching row maps are rebuilt by the show*Dialog methods, so the index
 	 * passed to a click maps the label shown to the row that holds its id.
 	 */
 	String[] dName,bName,uName;
 	Map[] did,bid,uid; 
	AlertDialog.Builder builder;   
	ProgressDialogStyle dialog;
	private House house;
 	Uri resultUri = Uri.parse(IMAGE_FILE_LOCATION); 
 	/**
 	 * -1 means nothing picked yet; the building picker checks districtId and the room picker
 	 * checks buildId before fetching.
 	 */
 	private int buildId = -1,districtId = -1,unitId = -1;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Set true on the first district click and never reset in this class, so after that the
	 * building and room pickers fetch again on every click instead of reusing their cached lists.
	 */
	private boolean isRefresh = false;
	public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*"; 
	/**
	 * Taken from the picked district's bPhone entry by string concatenation, so a missing entry
	 * becomes the text null.
	 */
	private String housePhone;
	/**
	 * Read from the pubsort extra: true shows the photo grid and lets onRestart reload it, false
	 * hides the grid.
	 */
	private Boolean sort;
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Target file of the last camera launch; onActivityResult stages this value, so photo() must
	 * set it before the capture returns.
	 */
	private String path = "";
	private List<Bitmap> listBitmap;
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		listBitmap = new ArrayList<Bitmap>();
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_release_rental);
		builder = new AlertDialog.Builder(this);     
		Intent intent = getIntent();
        // getExtras() must not be null, so the activity has to be started with an extras bundle; a
        // missing pubsort key unboxes as false.
        sort = intent.getExtras().getBoolean("pubsort");
        // Init reads sort, so the extra is read first; findId must run before setListen, which
        // registers listeners on the views it looks up.
        Init();
		findId();
		setListen();
	}
	
	public void onBackPressed() {
		// Leaving with staged photos asks for confirmation: confirming wipes the shared Bimp state
		// and the saved copies so a later form starts with an empty grid, while the negative
		// button keeps everything staged.
		if(Bimp.bmp.size()>0){
	    	 Dialog dialog = new AlertDialog.Builder(this)
	         .setTitle("\ufffd\ufffd\u02be")
	         .setMessage("\u0237\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0f2d\ufffd\ufffd")
	         .setPositiveButton("\u0237\ufffd\ufffd", new android.content.DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface arg0, int arg1) {
	 		        Bimp.bmp.clear();
	 				Bimp.paths.clear();
	 				// loadedCount indexes into paths for the loader, so it must go back to 0 whenever paths is
	 				// cleared.
	 				Bimp.loadedCount = 0;
	 				FileUtils.deleteDir();
	 				FileUtils.delCameraFile();
	 				Bimp.act_bool = true;
	 				HouseReleaseRentalActivity.this.finish();
	 			}
	         }).setNegativeButton("\u0221\ufffd\ufffd", null)
	         .create();
	    	 dialog.show();
		}else{
			HouseReleaseRentalActivity.this.finish();
		}
	}
	
	public void Init() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// With photos enabled, a click on the add tile at index bmp.size() opens the source popup,
		// and any lower index opens PhotoActivity on that photo.
		if(sort){
			noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter = new GridAdapter(this);
			// Loading starts before the grid has its adapter; the handler refresh arrives later on
			// the UI thread.
			adapter.update();
			noScrollgridview.setAdapter(adapter);
			noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// For example, with 3 photos, positions 0 to 2 are photos and position 3 is
					// the add tile.
					if (position == Bimp.bmp.size()) {
						new PopupWindows(HouseReleaseRentalActivity.this, noScrollgridview);
					} else {
						Intent intent = new Intent(HouseReleaseRentalActivity.this,PhotoActivity.class);
						intent.putExtra("ID", position);
						startActivity(intent);
					}
				}
			});
		}else{
			noScrollgridview.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads Bimp.bmp directly instead of keeping its own list, and refreshes through the outer
	 * adapter field when the loader reports progress.
	 */
	@SuppressLint("HandlerLeak") public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public void update() {loading();}
		public int getCount() {
			// One extra cell for the trailing add tile: 0 photos gives 1 cell, and 9 photos gives
			// 10, with the tenth hidden by getView.
			return (Bimp.bmp.size() + 1);
		}
		public Object getItem(int arg0) {return null;}
		public long getItemId(int arg0) {return 0;}
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		public int getSelectedPosition() {
			return selectedPosition;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
				// A recycled cell may have been the hidden add tile, so each cell starts visible.
				holder.image.setVisibility(View.VISIBLE);
				if (position ==Bimp.bmp.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.add_item_hover));
					// At nine photos the add tile at position 9 is hidden, matching the nine-path
					// cap in onActivityResult.
					if (position == 9) {holder.image.setVisibility(View.GONE);}
				}else {
					holder.image.setImageBitmap(Bimp.bmp.get(position));
				}
			return convertView;
		}
		public class ViewHolder {public ImageView image;}
		/**
		 * Created on the UI thread when the adapter is built, so what == 1 messages sent from the
		 * loader thread redraw the grid on the UI thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Decodes the paths from index loadedCount until loadedCount reaches paths.size(), appending
		 * to bmp and sending a refresh per photo. The copy is saved under the bare file name, e.g.
		 * "/a/b/abc.jpg" becomes "abc". A path that cannot be decoded or saved keeps the bitmap
		 * decoded from it, or null, which the grid shows empty and the upload skips, so loadedCount still
		 * advances past it. One loader runs at a time: one started by onRestart waits for the last.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// Locking on Bimp.class keeps a second loader from reading the shared lists
					// and counter while another is advancing them.
					synchronized (Bimp.class) {
						while (true) {
							// Once nothing is pending, one refresh is still sent, so the grid
							// redraws even when no new photo was decoded.
							if (Bimp.loadedCount == Bimp.paths.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								try {
									String path = Bimp.paths.get(Bimp.loadedCount);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									// If there is no dot after the last slash, substring throws
									// after the bitmap was added, and the catch treats the path as
									// done.
									String fileName = path.substring(
											path.lastIndexOf("/") + 1,
											path.lastIndexOf("."));
									FileUtils.saveBitmap(bm, fileName);
									Bimp.loadedCount += 1;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} catch (Exception e) {e.printStackTrace();
									// A null is added only when the failure came before bmp.add,
									// so bmp and paths keep matching indexes. For example, with
									// loadedCount 2, a size of 2 means decoding failed and a null
									// is added; a size of 3 means the save failed after the add.
									if (Bimp.bmp.size() == Bimp.loadedCount) {Bimp.bmp.add(null);}
									Bimp.loadedCount += 1;
								}
							}
						}
					}
				}
			}).start();
		}
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}
	
	/**
	 * Returning from the camera, the gallery or PhotoActivity, the loader decodes any paths added
	 * since its last run, starting at loadedCount.
	 */
	protected void onRestart() {
		if(sort){adapter.update();}
		super.onRestart();
	}

	/**
	 * Full-screen popup anchored to the bottom of the grid with three choices; each button
	 * dismisses it after its action.
	 */
	public class PopupWindows extends PopupWindow {
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// photo() launches the camera; its result arrives in onActivityResult and is
					// decoded once onRestart runs.
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// No result is expected from this screen; when this activity comes back, the
					// grid reloads from Bimp.paths in onRestart.
					Intent intent = new Intent(HouseReleaseRentalActivity.this, GetPicActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named after the current time in milliseconds with a .jpg ending, under
		// myimage on external storage; path keeps it because the camera writes to EXTRA_OUTPUT and
		// returns no path.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the path is recorded here; decoding it into the grid happens in the loader.
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture, or one beyond the 9-photo limit, is not
			// staged.
			if (Bimp.paths.size() < 9 && resultCode == RESULT_OK) {
				Bimp.paths.add(path);
			}
			break;
		}
	}
	
	/**
	 * Binds every view that setListen, inputVerify and the pickers use, so it must run before
	 * setListen.
	 */
	private void findId(){
		rgType=(RadioGroup) findViewById(R.id.type_radiogroup);
		etPrice=(EditText) findViewById(R.id.price_edittext);
		etDesc=(EditText) findViewById(R.id.desc_edittext);
		etSquare=(EditText) findViewById(R.id.square_edittext);
		llDistrict=(LinearLayout) findViewById(R.id.district_layout);
		llBuild=(LinearLayout) findViewById(R.id.build_layout);
		llRental=(LinearLayout) findViewById(R.id.rental_layout);
		btnPublish=(Button) findViewById(R.id.publishing);
		imbtn=(ImageButton) findViewById(R.id.return_button);
		tvCommunity=(TextView) findViewById(R.id.where_community);
		tvBuilding=(TextView) findViewById(R.id.where_building);
		tvRental=(TextView) findViewById(R.id.set_rental);
		rbRent=(RadioButton) findViewById(R.id.house_rent);
		rbSale=(RadioButton) findViewById(R.id.house_sale);
		llLine=(LinearLayout) findViewById(R.id.layout_line);
		tvRoom=(TextView) findViewById(R.id.where_room);
		llRoom=(LinearLayout) findViewById(R.id.room_layout);
		
	}
	
	private void setListen(){
		
		imbtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//设置RadioButton事件
		rbSale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selling has no rental mode, so the row is hidden and its text cleared, which
				// lets inputVerify pass without it.
				llRental.setVisibility(View.GONE);
				llLine.setVisibility(View.GONE);
				tvRental.setText("");
			}
		});
		rbRent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Renting shows the row again with an empty mode, because choosing sale cleared
				// it.
				llRental.setVisibility(View.VISIBLE);
				llLine.setVisibility(View.VISIBLE);
			}
		});
		//小区列表点击事件
		llDistrict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRefresh = true;
				// The district list is fetched once and then reused for as long as it is
				// non-empty.
				if(districtlist!= null && districtlist.size()>0){
					showDistrictDialog();
				}else{
					dialog = ProgressDialogStyle.createDialog(HouseReleaseRentalActivity.this);
					dialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd");
					new Thread(new Runnable() {
						public void run() {
							PublicApi api = new PublicApi();
							// The list is assigned even when the result is not correct, but the
							// picker only opens on success; the progress dialog closes after
							// either outcome.
							RequestResult result = api.getDistrict(App.getUser(HouseReleaseRentalActivity.this).getPid());
							districtlist = (List<Map<String, Object>>) 
									result.getObj("district");
							if (result.isCorrect()){
								runOnUiThread(new Runnable() {
									public void run() {
										showDistrictDialog();
									}
								});
							}
							dialog.dismiss();
						}
					}).start();
					dialog.show();
				}
			}
		});
		//楼栋列表点击事件
		llBuild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A building list needs a picked district; otherwise a toast is shown and nothing
				// is fetched.
				if(districtId!= -1){
					if(buildeList!= null && buildeList.size()>0 && !isRefresh){
						showBuildingDialog();
					}else{
						dialog = ProgressDialogStyle.createDialog(HouseReleaseRentalActivity.this);
						dialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd");
						new Thread(new Runnable() {
							public void run() {
								PublicApi api = new PublicApi();
								// The fetch uses districtId as it stands when the worker thread
								// runs.
								RequestResult result = api.getBuilding(districtId);
								buildeList = (List<Map<String, Object>>) 
										result.getObj("building_info");
								if (result.isCorrect()){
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
				}else{
					Toast.makeText(HouseReleaseRentalActivity.this, "\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\u0421\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		//房间号列表点击事件
		llRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both a building id and a non-empty building label are needed: picking a new
				// district blanks the label but leaves the old buildId, so the id alone could
				// point at the previous district.
				if(buildId != -1 && tvBuilding.getText().length()>0){
					if(houseNumList!= null && houseNumList.size()>0 && !isRefresh){
						showHouseNumDialog();
					}else{
						dialog = ProgressDialogStyle.createDialog(HouseReleaseRentalActivity.this);
						dialog.setMessage("\ufffd\ufffd\ufffd\u06bc\ufffd\ufffd\ufffd");
						new Thread(new Runnable() {
							public void run() {
								PublicApi api = new PublicApi();
								RequestResult result = api.getUnitId(buildId);
								houseNumList = (List<Map<String, Object>>) 
										result.getObj("unitid_info");
								if (result.isCorrect()){
									runOnUiThread(new Runnable() {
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
				}else{
					Toast.makeText(HouseReleaseRentalActivity.this, "\ufffd\ufffd\ufffd\ufffd\u0461\ufffd\ufffd\u00a5\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//租赁方式列表点击事件 
		llRental.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// A fixed list of four modes; the chosen label itself is what gets sent as the
				// house rental.
				builder.setTitle("\u0461\ufffd\ufffd\u05a7\ufffd\ufffd\ufffd\ufffd\u02bd");  
				final String[] rental={"\ufffd\u00b8\ufffd","\ufffd\ufffd\ufffd\ufffd","\ufffd\ufffd\ufffd\uae36","\ufffd\uae36"};
				builder.setItems(rental, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						tvRental.setText(rental[id]);
					}
				});
                // One builder serves every picker, so each picker sets its own title and items
                // just before create().
                builder.create().show();
			} 
		}); 
		//发布按钮点击事件
		btnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// inputVerify only checks that price and square are non-blank; parseInt then
					// reads them as whole numbers.
					if(inputVerify()){
						house = new House();
						house.setPid(App.getUser(HouseReleaseRentalActivity.this).getPid());
						house.setUnitId(unitId);
						house.setPrice(Integer.parseInt(etPrice.getText().toString()));
						house.setSquare(Integer.parseInt(etSquare.getText().toString()));
						house.setUserId(App.getCurrentUser().getUserId());
						house.setHouseDesc(etDesc.getText().toString());
						house.setDistrictId(districtId);
						house.setHousePhone(housePhone);
						house.setBuilding(buildId);
						house.setRental(tvRental.getText().toString()); 
						// Type 1 is rent and 2 is sale; any checked id other than the rent button
						// counts as sale.
						if(rgType.getCheckedRadioButtonId() ==R.id.house_rent){house.setType(1);}else{house.setType(2);}
						publishThread();
					}else{
						Toast.makeText(HouseReleaseRentalActivity.this, "\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2", Toast.LENGTH_SHORT).show();
					}
			}
		});
	}

	private boolean inputVerify() {
		boolean result = false;
		String price = etPrice.getText().toString();
		String square = etSquare.getText().toString();
		String community = tvCommunity.getText().toString();
		String building = tvBuilding.getText().toString();
		String desc = etDesc.getText().toString();
		String rental = tvRental.getText().toString();
		// The room is required: a new district or building blanks it, and unitId is only right for
		// the room picked last.
		String room = tvRoom.getText().toString();
		
		// Each text field must have non-whitespace content, so a price of only spaces fails, as
		// does a blank room after a district or building change.
		if (
				room.trim().length() > 0 &&
				price.trim().length() > 0 &&
				square.trim().length() > 0&&
				community.trim().length() > 0&&
				building.trim().length() > 0&&
				desc.trim().length() > 0&&
				rgType.getCheckedRadioButtonId() != 0){
			// renting requires a rental mode to be chosen
			if(rgType.getCheckedRadioButtonId() ==R.id.house_rent && rental.trim().length() <= 0){
				
			}else{
				result = true;
			}
		}else{
		result = false;
		}
		return result;
	} 
	
	private void publishThread(){
		dialog = ProgressDialogStyle.createDialog(HouseReleaseRentalActivity.this);
		dialog.setMessage("\ufffd\ufffd\ufffd\u06b7\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2...");
		new Thread(new Runnable(){
			public void run() {
				UserApi api = new UserApi();
				// The house is added first because each photo is uploaded against the id this
				// result returns.
				RequestResult infoResult = api.addHouse(house);
				if(infoResult.isCorrect()){
					for(Bitmap image : Bimp.bmp) {  
						// Null slots left by failed decodes are skipped, so they are never
						// uploaded.
						if(image != null){
							byte[] buffer = ImageUtils.bitmapToBytes(image, 250);
							api.uploadPhoto(App.getCurrentUser().getUserId(), buffer, 
									(Integer)infoResult.getObj("id"), 0);
						}
					}  
					// Shared photo state is cleared only on success; on failure everything stays
					// staged and the form stays open for another try.
					Bimp.bmp.clear();
					Bimp.paths.clear();
					Bimp.loadedCount = 0;
					FileUtils.deleteDir();
					Bimp.act_bool = true;
					Intent intent = new Intent();
					intent.setClass(HouseReleaseRentalActivity.this, PublishingSuccessActivity.class);
					startActivity(intent);
					HouseReleaseRentalActivity.this.finish();
				}
                // The progress dialog closes after either outcome.
                dialog.dismiss();
			}
		}).start();
		dialog.show();
	}
	
	private void showDistrictDialog(){
		// Labels and row maps are rebuilt from the current list each time, so dialog indexes match
		// the list just fetched.
		dName = new String[districtlist.size()];
		did = new Map[districtlist.size()];
		for (int i = 0; i < districtlist.size(); i++) { 
			dName[i] = (String) districtlist.get(i).get("dName");
			did[i] = districtlist.get(i);
		}
		builder.setTitle("\u0461\ufffd\ufffd\u0421\ufffd\ufffd");
		builder.setItems(dName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				tvCommunity.setText(dName[id]);
				// A new district blanks the building and room labels so both must be picked again;
				// buildId and unitId keep their old values, which is why the room picker and
				// inputVerify check labels too.
				tvBuilding.setText("");
				tvRoom.setText("");
				// The row's id must be an Integer; the cast fails on any other type.
				districtId = (Integer) did[id].get("id");
				housePhone = did[id].get("bPhone")+"";
			}
		});
        builder.create().show();
	}
	
	private void showBuildingDialog(){
		bName = new String[buildeList.size()];
		bid = new Map[buildeList.size()];
		for (int i = 0; i < buildeList.size(); i++) { 
			bName[i] = (String) buildeList.get(i).get("bName");
			bid[i] = buildeList.get(i);
		}
		builder.setTitle("\u0461\ufffd\ufffd\u00a5\ufffd\ufffd");
		builder.setItems(bName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// A fixed suffix is appended to the name; the room label is blanked because rooms
				// belong to the building just picked.
				tvBuilding.setText( bName[id] + "\ufffd\ufffd");
				tvRoom.setText("");
				buildId = (Integer) bid[id].get("id");
			}
		});
        builder.create().show();
	}
	
	private void showHouseNumDialog(){
		uName = new String[houseNumList.size()];
		uid = new Map[houseNumList.size()];
		for (int i = 0; i < houseNumList.size(); i++) { 
			uName[i] = (String) houseNumList.get(i).get("uName");
			uid[i] = houseNumList.get(i);
		}
		builder.setTitle("\u0461\ufffd\ud99f\udffa\ufffd");
		builder.setItems(uName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				tvRoom.setText( uName[id] + "\ufffd\ufffd");
				// unitId becomes the value that publishing sends, which is why inputVerify insists
				// on the room label that goes with it.
				unitId = (Integer) uid[id].get("id");
			}
		});
        builder.create().show();
	}
	
}
