/*
 * Shows one housekeeping provider's details: name, phone, address, an HTML description and a
 * photo, with a button that opens the dialer. onCreate binds the views, sets the listeners and
 * runs LoadTask. LoadTask reads "homemakingId" from the intent on its worker thread, fetches the
 * provider with getHomemakingInfoById, and in onPostExecute fills the views. It also stores the
 * phone number in number, which the call button dials. The detail layout is made visible only on
 * success, and the progress dialog is dismissed whether or not the load succeeds.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Homemaking;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.ImageUtils;
import com.valvinor.utils.LocalPrefs;

public class LifeHousekeepingNextTwoActivity extends Activity {

	private ImageButton imbtnBack;
	private TextView tvTitle;
	private TextView tvPhone;
	private TextView tvName;
	private TextView tvAddress;
	private Button btnCall;
	WebView wvContent = null;
	private ImageView imPhoto;
	private LinearLayout llayout;

	/**
	 * start and end wrap the description into a full page with a UTF-8 meta tag and a device-width
	 * viewport, e.g. "<p>Hi</p>" becomes start + "<p>Hi</p>" + end.
	 */
	String start = "<html><head>"
			+ "<meta charset=\"utf-8\">"
			+ "\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
			+ "</head><body>";
	String end = "</body></html>";

	/**
	 * Phone number set only by onPostExecute on success; the call button dials it.
	 */
	String number;

	private int homemakingId;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_housekeeping_next_two);

		findView();
		setListener();
		getData();

	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvTitle = (TextView) findViewById(R.id.life_housekeeping_title);
		tvPhone = (TextView) findViewById(R.id.life_housekeeping_phone);
		tvName = (TextView) findViewById(R.id.life_housekeeping_name);
		tvAddress = (TextView) findViewById(R.id.life_hoisekeeping_address);
		wvContent = (WebView) findViewById(R.id.webView1);
		imPhoto = (ImageView) findViewById(R.id.life_housekeeping_image);
		llayout = (LinearLayout) findViewById(R.id.life_housekeeping_layout);
		btnCall = (Button) findViewById(R.id.life_housekeeping_call);
	}

	private void setListener() {
		imbtnBack.setOnClickListener(new OnClickListener() {

			@Override
			@SuppressLint({ "NewApi", "NewApi" })
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty number opens nothing; ACTION_DIAL only fills in the dialer, so the user
				// still places the call and no call permission is needed.
				if (number.length() > 0) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					// The number is appended to the "tel:" scheme as is, e.g. "tel:" + "12345".
					intent.setData(Uri.parse("tel:" + number));
					startActivity(intent);
				}
			}
		});

	}

	private void getData() {
		LoadTask task = new LoadTask();
		task.execute();
	}

	class LoadTask extends AsyncTask<String, String, RequestResult> {

		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle
					.createDialog(LifeHousekeepingNextTwoActivity.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			UserApi api = new UserApi();
			// getInt yields 0 when the extra "homemakingId" is absent.
			RequestResult result = api
					.getHomemakingInfoById((getIntent().getExtras()
							.getInt("homemakingId")));
			return result;
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			if (result.isCorrect()) {
				Homemaking homemaking = (Homemaking) result
						.getObj("homemaking_detail");
				tvTitle.setText(homemaking.gethName());
				number = homemaking.gethPhone();
				tvPhone.setText(number);
				tvName.setText(homemaking.gethName());
				tvAddress.setText("地址：" + homemaking.getAddress());
				// The description is loaded as UTF-8 text, so a "%" or "#" in it is shown as written.
				wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
				// With a null base URL, relative links in the description have nothing to resolve
				// against.
				wvContent.loadDataWithBaseURL(null, start + homemaking.getDesc() + end,
						"text/html", "UTF-8", null);
				wvContent.getSettings().setJavaScriptEnabled(true);
				if (homemaking.gethPhoto() != null) {
					// hPhoto is a comma-separated list and only the first name is used, e.g.
					// "a1,b2" gives the path IMAGE_ROOT + "businesses/a1.png".
					String[] img = homemaking.gethPhoto().split(",");
					ImageUtils.setUserHead(App.getCurrentUser().getUsername(),
							imPhoto,
							false,
							LocalPrefs.IMAGE_ROOT + "businesses/" + img[0]
									+ ".png",
							LifeHousekeepingNextTwoActivity.this);
				} else {
					// Placeholder image when the provider has no photo.
					imPhoto.setImageResource(R.drawable.is_no_img);
				}
				// The detail area becomes visible only here, that is, after a successful load.
				llayout.setVisibility(View.VISIBLE);
			}
			dialogStyle.dismiss();
		}

	}

}
