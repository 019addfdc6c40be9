/*
 * Screen that shows the water_payment layout and only wires its back button to onBackPressed.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvinor.R;

public class WaterPaymentActivity extends Activity {

	private ImageView imbtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_payment);
		findId();
		setListen();
	}

	private void findId() {
		imbtnBack = (ImageView) findViewById(R.id.return_button);

	}

	private void setListen() {
		// The only listener here; the back button defers to the default back navigation.
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

}
