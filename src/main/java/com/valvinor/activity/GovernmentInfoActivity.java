/*
 * Hosts four fragments (news, level-1 guide, policy, street) in a ViewPager, kept in step with
 * four bottom radio buttons through the shared position field. The top label shows the region name
 * saved in PrefsWrapper, or a fixed default district. Tapping the label fetches the region list on
 * a worker thread and shows it in a grid. Picking a grid item saves the region's id and name,
 * hides the grid and rebuilds the pager at the current position. The back button is forwarded to
 * App's home activity when one exists.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.adapter.FragAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.PrefsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GovernmentInfoActivity extends FragmentActivity {
	private ViewPager viewPager; // android-support-v4中的滑动组件
    FragAdapter fragAdapter;
	private ImageButton imbtnBack;
	private RadioButton radButton1;
	private RadioButton radButton2;
	private RadioButton radButton3;
	private RadioButton radButton4;
	private RadioButton[] viewArray;
	private TextView tvRegion;
	private GridView gridView;
	/**
	 * Index of the current page (0 to 3); it is updated by swipes and radio clicks, and
	 * InitViewPager restores it when the pager is rebuilt.
	 */
	private int position = 0;
	ProgressDialogStyle dialogStyle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.government_info_activity);
		findId();
		setListen();
		// initRadioButtons runs before InitViewPager because the page-change listener indexes
		// viewArray.
		initRadioButtons();
		InitViewPager();

	}

	private void findId() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvRegion = (TextView) findViewById(R.id.region_top_button);
		gridView = (GridView) findViewById(R.id.gridview);
		
		PrefsWrapper pw = new PrefsWrapper(this);
		// Reads the "reginName" key that the grid click writes; a null or empty value falls back
		// to the default label.
		if (pw.getString("reginName", false) != null
				&& pw.getString("reginName", false).length() > 0) {
			tvRegion.setText(pw.getString("reginName", false).toString());
		} else {

			tvRegion.setText("渝中区");

		}
		pw.close();
	}
	
	 private void setListen() {
			imbtnBack.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			tvRegion.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getRegionData();
					
				}
			});
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// With SimpleAdapter, getItemId returns the position, so casting the row id to
					// int selects the tapped row.
					@SuppressWarnings("unchecked")
					Map<String, Object> temp = (Map<String, Object>) arg0
							.getItemAtPosition((int) arg3);
					PrefsWrapper pw = new PrefsWrapper(
							GovernmentInfoActivity.this);
					// The "id" value must be an Integer in the map, or this cast throws.
					pw.setValue("regionId", (Integer) temp.get("id"));
					tvRegion.setText(temp.get("name").toString());
					pw.setValue("reginName", temp.get("name").toString(), false);
					pw.close();
					
                    gridView.setVisibility(View.GONE);
                    // Rebuilding creates new fragment instances and a new adapter, then reopens
                    // the page saved in position.
                    InitViewPager();
					
				}
			});
		}
	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// The order of this list fixes the page indexes 0 to 3 that match the radio buttons and
		// MyOnClickListener indexes.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new NewsFragMent());
		fragmentList.add(new GuideFragMentLevel1());
		fragmentList.add(new PolicyFragMent());
		fragmentList.add(new StreetFragMent());
		// 给ViewPager设置适配器
		fragAdapter = new FragAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(fragAdapter);
		viewPager.setCurrentItem(position);// 设置当前显示标签页
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) { // 页面选择响应函数
				// viewArray index equals page index, so a swipe checks the matching bottom button.
				viewArray[arg0].setChecked(true);
				position= arg0;
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			} // 滑动中。。。

			public void onPageScrollStateChanged(int arg0) {

			} // 滑动状态改变

		});
	}

	/**
	 * 底部4个按钮
	 */
	private void initRadioButtons() {
		radButton1 = (RadioButton) findViewById(R.id.line_radiobutton_1);
		radButton2 = (RadioButton) findViewById(R.id.line_radiobutton_2);
		radButton3 = (RadioButton) findViewById(R.id.line_radiobutton_3);
		radButton4 = (RadioButton) findViewById(R.id.line_radiobutton_4);
		radButton1.setOnClickListener(new MyOnClickListener(0));
		radButton2.setOnClickListener(new MyOnClickListener(1));
		radButton3.setOnClickListener(new MyOnClickListener(2));
		radButton4.setOnClickListener(new MyOnClickListener(3));
		viewArray = new RadioButton[4];
		viewArray[0] = radButton1;
		viewArray[1] = radButton2;
		viewArray[2] = radButton3;
		viewArray[3] = radButton4;

	}
	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) { // 销毁Item
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 实例化Item
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() { // 获取当前窗体界面数
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) { // 判断是否由对象生成界面
			return arg0 == arg1;
		}
	}
	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Moves the pager, checks the matching button and records the index, so swipes and
			// clicks leave the same state.
			viewPager.setCurrentItem(index); // ViewPager 选项卡
			if (index == 0) {
				radButton1.setChecked(true);

			} else if (index == 1) {
				radButton2.setChecked(true);
			} else if(index==2){
				radButton3.setChecked(true);
			}
			else if(index==3){
				radButton4.setChecked(true);
			}
			position = index;

		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// When App holds a home activity, back is handled there instead of closing this screen.
		if (App.getHomeActivity() != null) {
			App.getHomeActivity().onBackPressed();
		} else {
			finish();
		}
	}
	private void getRegionData() {
		dialogStyle = ProgressDialogStyle.createDialog(this);
		dialogStyle.setMessage("正在加载");
		dialogStyle.show();
		// The region request runs on a worker thread; the grid is filled through runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final PublicApi pa = new PublicApi();

				RequestResult ResultInfo = pa.getRegion();
				// On a failed result the grid stays hidden and no message is shown.
				if (ResultInfo.isCorrect()) {

					@SuppressWarnings("unchecked")
					final List<Map<String, Object>> listMap = (List<Map<String, Object>>) ResultInfo
							.getObj("region_info");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							gridView.setVisibility(View.VISIBLE);
							// Binds each map's "name" value to the tv_sendtime view of
							// gridview_item.
							SimpleAdapter sa = new SimpleAdapter(
									GovernmentInfoActivity.this, listMap,
									R.layout.gridview_item,
									new String[] { "name" },
									new int[] { R.id.tv_sendtime });
							gridView.setAdapter(sa);
						}
					});

				}
				// Runs after both outcomes, so the progress dialog closes even when the request
				// fails.
				dialogStyle.dismiss();
			}
		}).start();
	}

}
