/*
 * Shows the confirmation for a submission made from the unaudited service list, reusing the
 * communication_services_submit_success layout and its view ids. The back button acts like the
 * system back key; the return button opens a new CommunicationServicesUnautitedActivity and
 * finishes this screen.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.valvinor.R;

/**
 * 未审核通讯服务提交成功页
 */
public class CommunicationServicesUnauditedSubmitSuccessfulActivity extends Activity {
    private ImageButton imbtnBack;
    private Button btnReturn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Same layout as CommunicationServicesSubmitSuccessfulActivity, so findView relies on the
        // same ids existing in it.
        setContentView(R.layout.communication_services_submit_success);
        findView();
        setListener();

    }

    /**
     * 初始化组件
     */
    private void findView() {
        imbtnBack = (ImageButton) findViewById(R.id.return_button);
        btnReturn = (Button) findViewById(R.id.communication_services_success_return);

    }

    /**
     * 设置监听器
     */
    private void setListener() {
        imbtnBack.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunicationServicesUnauditedSubmitSuccessfulActivity.this,
                        CommunicationServicesUnautitedActivity.class);
                startActivity(intent);
                // Finishing after startActivity keeps this confirmation off the back stack beneath
                // the new list.
                finish();

            }
        });
    }
}
