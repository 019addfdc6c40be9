/*
 * Builds the home screen: a grid of image buttons that open other screens, a right-side sliding
 * menu, and a banner pager that cycles through poster images. onCreate reads auditType and
 * regionId from the launching intent, may show a one-time push-notification dialog and a district
 * picker, starts a background service, then wires the views. Banner data is fetched on a worker
 * thread in init, and each title and detail id is stored in preferences under numbered keys. The
 * page-change and poster-click listeners read those keys back through the wrapper field. Auto
 * scroll runs while the screen is in the foreground and pauses while a finger is down.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import android88.slidingmenu.fragment.RightFragment;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Banner;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.service.ValviNorService;
import com.valvinor.ui.widgets.AutoScrollViewPager;
import com.valvinor.ui.widgets.MsgDialog;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.connect.auth.QQAuth;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HomePageActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	// 首页
	private ImageButton imbtnConvenience, imbtnNotice, imbtnCommunication,
			imbtnGovernment, imbtnOpenDoor, imbtnTakeOut, imbtnActivites,
			imbtnHouseRentalNot, imbtnCommunicationNot, imbtnMallNot,
			imbtnChiefHallNot, imbtnNoticeNot, imbtnPaymentNot, imbtnValvinor,
			imbtnLife;

	/**
	 * Hidden when the banner request fails.
	 */
	LinearLayout titleLayout;

	TextView menuImg;
	/**
	 * Made visible in findview regardless of auditType.
	 */
	private TableLayout tlHasTheAudit;
	// 定义返回键退出程序的相关变量参数
	private long lastTime;

	// 定义QQ身份验证类
	public static QQAuth mQQAuth;
	/**
	 * Preferences wrapper shared by the listeners; set in onCreate and replaced only by the push
	 * dialog's negative button.
	 */
	PrefsWrapper wrapper;
	/**
	 * The -1 defaults are overwritten in onCreate. Bundle.getInt returns 0 for a missing key, so
	 * regionId is -1 only when the caller passes -1.
	 */
	int auditType = -1;
	int regionId = -1;

	private RightFragment _RightFragment;
	private SlidingMenu _SlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line throws.
		auditType = getIntent().getExtras().getInt("auditType");
		regionId = getIntent().getExtras().getInt("regionId");
		wrapper = new PrefsWrapper(this);
		// firstLogin is set right after the dialog is shown, before the user answers, so the
		// dialog never appears a second time even if it is dismissed without a choice.
		if (!wrapper.getBoolean("firstLogin")) {
			PushDialog();
			wrapper.setValue("firstLogin", true);
		}
		// Opens the district picker on top of the home screen; App.getCurrentUser() must not be
		// null here.
		if (regionId == -1) {
			Intent intent = new Intent(HomePageActivity.this,
					DistrictDialog.class);
			intent.putExtra("userId", App.getCurrentUser().getUserId());
			startActivity(intent);
		}

		wrapper.close();
		
		ValviNorService.homeStart = true;

		// Starts the service from a separate thread so onCreate continues without waiting for it.
		Thread t = new Thread("StartService") {
			@Override
			public void run() {
				Intent btServiceIntent = new Intent(HomePageActivity.this,
						ValviNorService.class);
				startService(btServiceIntent);
			}
		};
		t.start();
		findview();
		setListener();

		// init injects mPosterPager and pointsLayout, creates context, points, posterImage and
		// bitmapUtils, and starts the banner fetch; initPoints and initPoster run once it returns.
		init();

		// A fresh wrapper resets isUnaudited to false each time this screen is created.
		new PrefsWrapper(this).setValue("isUnaudited", false);

		// Must run before menuImg gets its listener, because onClick uses _SlidingMenu without a
		// null check.
		initSlidingMenu();
		menuImg = (TextView) findViewById(R.id.user_center);
		menuImg.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consum = false;
		// The menu key toggles the right menu the same way a tap on menuImg does, and returns
		// false because consum stays false; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuImg != null) {
				onClick(menuImg);
			}
		} else {
			consum = super.onKeyDown(keyCode, event);
		}
		return consum;
	}

	/**
	 * The positive button writes all four notification flags as off. The negative button writes
	 * them on, after first replacing the wrapper field with a new instance.
	 */
	private void PushDialog() {
		new MsgDialog.Builder(HomePageActivity.this).setTitle("信息推送")
				.setMessage("接收重庆智慧社区向您推送的重要信息？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						wrapper.setValue("closeNotify", true);
						wrapper.setValue("openPush", false);
						wrapper.setValue("isOpenVibration", false);
						wrapper.setValue("isOpenMute", false);
						dialog.dismiss();
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						wrapper = new PrefsWrapper(HomePageActivity.this);
						wrapper.setValue("closeNotify", false);
						wrapper.setValue("openPush", true);
						wrapper.setValue("isOpenVibration", true);
						wrapper.setValue("isOpenMute", true);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * The title shows the first banner title saved by an earlier fetch; PosterPageChange updates
	 * it as pages change.
	 */
	private void findview() {
		imbtnConvenience = (ImageButton) findViewById(R.id.convenience_service);
		imbtnNotice = (ImageButton) findViewById(R.id.notice);
		imbtnCommunication = (ImageButton) findViewById(R.id.communication_services);
		imbtnGovernment = (ImageButton) findViewById(R.id.chief_hall);
		imbtnOpenDoor = (ImageButton) findViewById(R.id.open_the_door);
		imbtnTakeOut = (ImageButton) findViewById(R.id.takeaway);
		imbtnActivites = (ImageButton) findViewById(R.id.activities);
		// tv_title is declared with the banner fields further down.
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(wrapper.getString("banner_title_1", false));

		tlHasTheAudit = (TableLayout) findViewById(R.id.has_the_audit_tablelayout);
		imbtnHouseRentalNot = (ImageButton) findViewById(R.id.house_renting_unaudited);
		imbtnCommunicationNot = (ImageButton) findViewById(R.id.commuication_service_unaudited);

		imbtnMallNot = (ImageButton) findViewById(R.id.mall_unaudited);
		imbtnChiefHallNot = (ImageButton) findViewById(R.id.chief_hall_unaudited);
		imbtnNoticeNot = (ImageButton) findViewById(R.id.notice_unaudited);
		imbtnPaymentNot = (ImageButton) findViewById(R.id.payment_unaudited);
		tlHasTheAudit.setVisibility(View.VISIBLE);

		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
	}

	/**
	 * One listener maps the clicked view's id to a target screen. An id with no branch leaves
	 * intent null, so nothing starts. chief_hall and chief_hall_unaudited open the same screen,
	 * and so do notice and notice_unaudited.
	 */
	private void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (v.getId() == R.id.convenience_service) {
					intent = new Intent(HomePageActivity.this,
							ConvenienceServicesActivity.class);
				} else if (v.getId() == R.id.notice) {
					intent = new Intent(HomePageActivity.this,
							NoticeActivity.class);
				} else if (v.getId() == R.id.communication_services) {
					intent = new Intent(HomePageActivity.this,
							CommunicationServicesActivity.class);
				} else if (v.getId() == R.id.chief_hall) {
					intent = new Intent(HomePageActivity.this,
							ChiefHallActivity.class);
				} else if (v.getId() == R.id.open_the_door) {
					intent = new Intent(HomePageActivity.this,
							OpenDoorActivity.class);
				} else if (v.getId() == R.id.takeaway) {
					intent = new Intent(HomePageActivity.this,
							TakeawayActivity.class);
				}else if (v.getId() == R.id.house_renting_unaudited) {
					intent = new Intent(HomePageActivity.this,
							HouseReleaseBrowseActivity.class);
				} else if (v.getId() == R.id.commuication_service_unaudited) {
					intent = new Intent(HomePageActivity.this,
							CommunicationServicesUnautitedActivity.class);
				} else if (v.getId() == R.id.mall_unaudited) {
					intent = new Intent(HomePageActivity.this,
							MallActivity.class);
				} else if (v.getId() == R.id.chief_hall_unaudited) {
					intent = new Intent(HomePageActivity.this,
							ChiefHallActivity.class);
				} else if (v.getId() == R.id.notice_unaudited) {
					intent = new Intent(HomePageActivity.this,
							NoticeActivity.class);
				} else if (v.getId() == R.id.payment_unaudited) {
					intent = new Intent(HomePageActivity.this,
							LifePaymentActivity.class);
					// Only the payment screen receives auditType.
					intent.putExtra("auditType", auditType);
				} else if (v.getId() == R.id.activities) {
					intent = new Intent(HomePageActivity.this,
							HotActivities.class);
					// The activities screen gets the first entry of PerfHelper.activites_show_type
					// as its a_type extra.
					intent.putExtra("a_type",
							PerfHelper.activites_show_type[0]);
				}

				if (intent != null) {

					startActivity(intent);
				}

			}
		};

		imbtnConvenience.setOnClickListener(listener);
		imbtnNotice.setOnClickListener(listener);
		imbtnCommunication.setOnClickListener(listener);
		imbtnGovernment.setOnClickListener(listener);
		imbtnOpenDoor.setOnClickListener(listener);
		imbtnTakeOut.setOnClickListener(listener);
		
		
		imbtnHouseRentalNot.setOnClickListener(listener);
		imbtnCommunicationNot.setOnClickListener(listener);
		imbtnMallNot.setOnClickListener(listener);
		imbtnChiefHallNot.setOnClickListener(listener);
		imbtnNoticeNot.setOnClickListener(listener);
		imbtnPaymentNot.setOnClickListener(listener);

		imbtnActivites.setOnClickListener(listener);
	}

	/**
	 * Handles only menuImg, toggling the right (secondary) menu between shown and hidden; the grid
	 * buttons use the listener from setListener instead.
	 */
	@Override
	public void onClick(View v) {

		if (v == menuImg) {
			if (!_SlidingMenu.isSecondaryMenuShowing()) {
				_SlidingMenu.showSecondaryMenu();
			} else {
				_SlidingMenu.showContent();
			}
		}
	}

	/**
	 * Uses RIGHT mode, so the secondary menu is the one that slides in. The left behind view is
	 * still set. The menu width comes from right_menu_width, and the RightFragment goes into the
	 * rightMenu container.
	 */
	private void initSlidingMenu() {
		_RightFragment = new RightFragment();
		_SlidingMenu = getSlidingMenu();
		_SlidingMenu.setMode(SlidingMenu.RIGHT);
		_SlidingMenu.setBehindWidthRes(R.dimen.left_menu_width);
		_SlidingMenu.setShadowDrawable(R.drawable.shadow);
		_SlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setBehindContentView(R.layout.left_menu_layout);
		_SlidingMenu.setSecondaryMenu(R.layout.right_menu_layout);
		_SlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		_SlidingMenu.setRightBehindWidthRes(R.dimen.right_menu_width);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rightMenu, _RightFragment).commit();
	}

	// 首页轮询变量
	private Context context;
	/**
	 * Assigned on the banner worker thread when the request succeeds.
	 */
	private List<Banner> banner;
	private BitmapUtils bitmapUtils = null;
	// 用于表示页面的下标
	private int index = 0;
	// 存放显示照片的List数组
	private List<String> posterImage = null;
	// Viewpager滑动下部小圆点
	private List<ImageView> points = null;
	@ViewInject(R.id.poster_pager)
	private AutoScrollViewPager mPosterPager;
	@ViewInject(R.id.points)
	private LinearLayout pointsLayout;
	// 显示Viewpager数量
	private int count = 5;
	// 自动滚动时间
	private int interval = 4000;
	/**
	 * Scratch value, rebuilt for each banner in the fetch loop.
	 */
	private String bannerUrl;
	private TextView tv_title;

	/**
	 * Must run after setContentView so that ViewUtils.inject can find the annotated pager and dot
	 * layout.
	 */
	private void init() {
		ViewUtils.inject(this);
		context = this;
		points = new LinkedList<ImageView>();
		posterImage = new LinkedList<String>();
		bitmapUtils = new BitmapUtils(context, getCacheDir().getPath(), 1024,
				1024);
		new Thread(new Runnable() {
			@Override
			public void run() {
		PublicApi api = new PublicApi();

		// This local wrapper shadows the field, so every wrapper use inside this thread refers to
		// it, not to the activity's wrapper.
		PrefsWrapper wrapper = new PrefsWrapper(HomePageActivity.this);
		// The stored banner time value is sent with the request.
		long timeLine = wrapper.getLong("banner_time_line");
		wrapper.close();

		// This call runs on a worker thread; the pager and its dots are set up on the UI thread
		// once it returns. App.getUser must not be null here.
		RequestResult result = api.getBanner(App.getUser(HomePageActivity.this).getPid(), App
				.getUser(HomePageActivity.this).getDistrictId(), timeLine);

		// On success, each banner i is stored under 1-based keys; for example, the third banner (i
		// = 2) writes banner_title_3 and banner_detail_3. Its image URL is the server root plus
		// hs/banner/ plus the logo name plus .png. Setting banner_detail to true lets
		// PosterClickListener open the detail screen.
		if (result.isCorrect()) {
			banner = (List<Banner>) result.getObj("banner_info");

			wrapper = new PrefsWrapper(HomePageActivity.this);
			wrapper.setValue("banner_detail", true);
			for (int i = 0; i < banner.size(); i++) {
				bannerUrl = LocalPrefs.SERVER_ROOT + "hs/banner/"
						+ banner.get(i).getLogo() + ".png";
				posterImage.add(bannerUrl);
				wrapper.setValue("banner_title_" + (i + 1), banner.get(i)
						.getTitle(), false);
				wrapper.setValue("banner_detail_" + (i + 1),
						banner.get(i).getId() + "", false);
			}
			wrapper.close();
		} else {
			// On failure, a fixed list of five image URLs fills the pager, the title bar is
			// hidden, and banner_detail is written as false so that tapping a poster opens
			// nothing.
			posterImage.add("http://img.my.csdn.net/uploads/201308/31/1377949442_4562.jpg");
			posterImage.add("http://f.hiphotos.baidu.com/image/h%3D800%3Bcrop%3D0%2C0%2C1280%2C800/sign=0664044d9045d688bc02bfa494f91e6c/7e3e6709c93d70cffe5e6773fadcd100baa12b2c.jpg");
			posterImage.add("http://c.hiphotos.baidu.com/image/h%3D800%3Bcrop%3D0%2C0%2C1280%2C800/sign=35fce30599504fc2bd5fbd05d5e68463/caef76094b36acaf340ff9f17ed98d1000e99ccb.jpg");
			posterImage.add("http://e.hiphotos.baidu.com/image/h%3D800%3Bcrop%3D0%2C0%2C1280%2C800/sign=35418a60544e9258b9348beeacb9b22a/b58f8c5494eef01f064b7ac1e2fe9925bc317d52.jpg");
			posterImage.add("http://e.hiphotos.baidu.com/image/h%3D800%3Bcrop%3D0%2C0%2C1280%2C800/sign=35418a60544e9258b9348beeacb9b22a/b58f8c5494eef01f064b7ac1e2fe9925bc317d52.jpg");
			runOnUiThread(new Runnable() {
				public void run() {
			titleLayout.setVisibility(View.GONE);
				}
			});

			wrapper.setValue("banner_detail", false);
		}
		// The pager shows as many images as there are, which may be fewer than five.
		count = posterImage.size();
		// initPoints must run before initPoster, because selecting the start page triggers
		// onPageSelected, which indexes the points list.
		runOnUiThread(new Runnable() {
			public void run() {
				initPoints();
				initPoster();
			}
		});
			}
		}).start();

	}

	/**
	 * Viewpager 初始化轮转小点
	 */
	private void initPoints() {
		// The dots are added to both the points list and pointsLayout in the same order, so
		// points.get(i) is the i-th dot on screen. The margins are in pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			// index is still 0 here, so the first dot starts highlighted. This matches the pager's
			// start item, because count * 500 % count == 0.
			if (i == index % count) {
				point.setBackgroundResource(R.drawable.feature_point_curs);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);

		}
	}

	/**
	 * Viewpager参数设置
	 */
	private void initPoster() {
		// The pager height is half the screen width; on a 1080-pixel-wide screen, for example, it
		// is 540 pixels tall.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				getScreen(HomePageActivity.this).widthPixels / 2);
		mPosterPager.setLayoutParams(params);
		// The start item is count * 500 (2500 for five images). It lies far from both ends, and
		// count * 500 % count puts it on the first image.
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// 从较大的下标开始，使左右都能循环滑动
		mPosterPager.setCurrentItem(count * 500);
		// 自动滚动时间
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		// Cycle mode makes auto scroll wrap around rather than stop at the adapter's last
		// position.
		mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);

		// A finger down stops auto scroll, and a move or lift restarts it. Returning false leaves
		// the event to the pager, so swiping still works.
		mPosterPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 手指按下去停止自动滚动
					mPosterPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					// 手指抬起来开启自动滚动
					mPosterPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					// 移动Viewpager开启自动滚动
					mPosterPager.startAutoScroll();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 自动滚动Viewpager事件监听类
	 * 
	 */
	class PosterPageChange implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Maps the pager position to an image with modulo. With count 5, position 2503 selects
		 * image 3, title key banner_title_4 and dot 3. All dots are reset before the selected one
		 * is highlighted.
		 */
		@Override
		public void onPageSelected(int position) {
			String title = wrapper.getString("banner_title_"
					+ ((position % count) + 1), false);
			tv_title.setText(title);
			index = position;
			for (int i = 0; i < count; i++) {
				points.get(i).setBackgroundResource(R.drawable.feature_point);
			}
			points.get(position % count).setBackgroundResource(
					R.drawable.feature_point_curs);

		}
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	class PosterPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An effectively endless count lets the user swipe either way from the start item.
			// Returning 0 when there are no images keeps instantiateItem from computing position %
			// 0.
			return count == 0 ? 0 : Integer.MAX_VALUE;
		}

		@SuppressLint("InlinedApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is created for each position and removed again in destroyItem; views
			// are not reused.
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			bitmapUtils.display(imageView,
					posterImage.get(position % count));
			container.addView(imageView);
			// 设置点击事件监听器
			imageView.setOnClickListener(new PosterClickListener(position
					% count));
			// The placeholder is set as the background, so it stays behind whatever image is
			// loaded.
			imageView.setBackgroundResource(R.drawable.default_img2);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so comparing the two directly is
			// enough.
			return view == object;
		}
	}

	/**
	 * ViewPager中图片点击事件监听器
	 * 
	 */
	class PosterClickListener implements View.OnClickListener {
		/**
		 * 0-based image index; the detail key adds 1 to match the keys written in init.
		 */
		private int position;

		public PosterClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mPosterPager.stopAutoScroll();
			// Opens the detail screen only after a successful banner fetch, passing the banner id
			// stored for this image as a string.
			if (wrapper.getBoolean("banner_detail")) {
				Intent intent = new Intent(HomePageActivity.this,
						HomeViewPagerDetailActivity.class);
				intent.putExtra(
						"banner_detail",
						wrapper.getString("banner_detail_" + (position + 1),
								false));
				startActivity(intent);
			}
		}
	}

	/**
	 * Fills a fresh DisplayMetrics from the given activity's default display.
	 */
	public DisplayMetrics getScreen(Activity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto scroll runs only while the screen is in the foreground; onPause stops it again.
		mPosterPager.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPosterPager.stopAutoScroll();
	}

	/**
	 * 监听返回键 退出本程序
	 */
	@Override
	public void onBackPressed() {
		// lastTime starts at 0 and the current time is far larger than 2000 ms, so the first press
		// only shows the toast and records the time; a second press within two seconds exits.
		if (new Date().getTime() - lastTime < 2000) { // 如果两次按键时间间隔大于2秒，则不退出
			super.onBackPressed();
		} else {
			lastTime = new Date().getTime();
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show(); // 提示用户退出
		}
	}

}
