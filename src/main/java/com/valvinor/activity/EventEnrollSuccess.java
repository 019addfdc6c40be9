/*
 * Shows the registration number passed in the "num" extra after a successful event signup, with a
 * handler that closes the screen.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvinor.R;

public class EventEnrollSuccess extends Activity {
	TextView tv = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_enroll_success);
        String str = getIntent().getExtras().getString("num");
        
        tv = (TextView)findViewById(R.id.textView4);
        tv.setText(str);
    }
    
    public void returnOnClick(View v){
    	finish();
    }
}
