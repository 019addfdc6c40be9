/*
 * Shows the mall layout with no title bar; its only behaviour is a return button that goes back
 * through onBackPressed.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.valvinor.R;

public class MallActivity extends Activity {
	private ImageButton imbtnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mall);
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed(); // 返回
			}
		});
	}

}
