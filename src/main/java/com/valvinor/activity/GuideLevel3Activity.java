/*
 * Shows one guide entry. It reads the "id" extra into guideId, fetches the entry on a worker
 * thread and, on success, fills the title and content views on the UI thread from the
 * "enchiridion_detail" map.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;

import java.util.Map;

public class GuideLevel3Activity extends Activity {
	private ImageButton imbtnBack;
	private TextView tvTitle, tvContent;
	int guideId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.guide_level3_activity);
		findId();
		setListen();
		// guideId is set before getData because the worker thread reads it; a missing extra gives
		// 0.
		guideId = getIntent().getExtras().getInt("id");
		getData();
	}

	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	private void findId() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvTitle = (TextView) findViewById(R.id.guide_level3_title);
		tvContent = (TextView) findViewById(R.id.guide_level3_content);

	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				final PublicApi pa = new PublicApi();

				final RequestResult ResultInfo = pa
						.getEnchiridionById(guideId);
				// On a failed result both text views keep their layout text.
				if (ResultInfo.isCorrect()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							@SuppressWarnings("unchecked")
							Map<String, Object> tempMap = (Map<String, Object>) ResultInfo
									.getObj("enchiridion_detail");
							// Concatenating with "" shows a missing key as the text "null" instead
							// of throwing.
							tvTitle.setText(tempMap.get("title") + "");
							tvContent.setText(tempMap.get("content") + "");

						}
					});
				}

			}
		}).start();

	}

}
