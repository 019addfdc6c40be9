/*
 * Shows the confirmation after a communication service request is submitted. The header back
 * button behaves like the system back key, while the return button opens a fresh
 * CommunicationServicesActivity and finishes this screen.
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
 * 通讯服务提交成功界面
 */
public class CommunicationServicesSubmitSuccessfulActivity extends Activity {
    private ImageButton imbtnBack;
    private Button btnReturn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features cannot be added after content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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
                // Starts a new service list rather than going back. finish removes this
                // confirmation, so pressing back from the list does not return to it.
                Intent intent = new Intent(CommunicationServicesSubmitSuccessfulActivity.this,
                        CommunicationServicesActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
