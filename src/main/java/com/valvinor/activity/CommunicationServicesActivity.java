/*
 * Lists four communication services (computer, phone, broadband, smart component). When one is
 * tapped, it asks UserApi.getOrderInfo about the current user's order of that type on a background
 * thread while a progress dialog shows. A correct result opens CommunicationServiceSubmitActivity
 * with extra "serviceType"; any other result opens CommunicationServiceStateActivity with extra
 * "type". Both carry the tapped type code, 1 to 4. The dialog field is shared between the tap
 * handler, which creates and shows it, and the worker thread, which dismisses it. onCreate must
 * fill the view fields in findView before setListener attaches handlers to them.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

/**
 * 通讯服务界面
 */
public class CommunicationServicesActivity extends Activity {

    /**
     * Each entry is found in findView and given the same click listener, which tells the entries
     * apart by view id.
     */
    private LinearLayout layoutComputer, layoutPhone, layoutBroadband, layoutSmart;// 电脑、电话、宽带、智能组件服务
    private ImageButton imbtnBack;// 返回按钮
    /**
     * Replaced by each lookup in CommunicationStateThread and dismissed by that lookup's worker
     * thread.
     */
    ProgressDialogStyle dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.communication_services);
        // Order matters: setListener dereferences the fields findView assigns, so swapping these
        // calls would throw a NullPointerException.
        findView();
        setListener();
    }

    /**
     * 初始化组件
     */
    private void findView() {
        layoutComputer = (LinearLayout) findViewById(R.id.computer_service);
        layoutPhone = (LinearLayout) findViewById(R.id.phone_service);
        layoutBroadband = (LinearLayout) findViewById(R.id.broadband_service);
        layoutSmart = (LinearLayout) findViewById(R.id.smart_service);
        imbtnBack = (ImageButton) findViewById(R.id.return_button);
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

        // Maps the tapped entry to a type code: computer 1, phone 2, broadband 3, smart 4. A view
        // with any other id is ignored.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.computer_service) {
                    CommunicationStateThread(1);
                } else if (v.getId() == R.id.phone_service) {
                    CommunicationStateThread(2);

                } else if (v.getId() == R.id.broadband_service) {
                    CommunicationStateThread(3);

                } else if (v.getId() == R.id.smart_service) {
                    CommunicationStateThread(4);

                }
            }
        };
        layoutComputer.setOnClickListener(listener);
        layoutPhone.setOnClickListener(listener);
        layoutBroadband.setOnClickListener(listener);
        layoutSmart.setOnClickListener(listener);

    }

    private void CommunicationStateThread(final int type) {

        dialog = ProgressDialogStyle.createDialog(this);
        dialog.setMessage("正在加载");

        // The order lookup runs on this new thread, while the dialog is shown on the calling
        // thread right after start.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserApi api = new UserApi();
                RequestResult infoResult = api.getOrderInfo(App.getUser(CommunicationServicesActivity.this).getUserId(),
                        type);
                // isCorrect picks the next screen. For example, tapping phone with a correct
                // result opens the submit screen with serviceType 2; otherwise it opens the state
                // screen with type 2.
                if (infoResult.isCorrect()) {

                    if (type == 1) {
                        Intent intent = new Intent(CommunicationServicesActivity.this,
                                CommunicationServiceSubmitActivity.class);
                        intent.putExtra("serviceType", 1);
                        startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(CommunicationServicesActivity.this,
                                CommunicationServiceSubmitActivity.class);
                        intent.putExtra("serviceType", 2);
                        startActivity(intent);
                    } else if (type == 3) {
                        Intent intent = new Intent(CommunicationServicesActivity.this,
                                CommunicationServiceSubmitActivity.class);
                        intent.putExtra("serviceType", 3);
                        startActivity(intent);
                    } else if (type == 4) {
                        Intent intent = new Intent(CommunicationServicesActivity.this,
                                CommunicationServiceSubmitActivity.class);
                        intent.putExtra("serviceType", 4);
                        startActivity(intent);
                    }

                } else {

                    Intent intent = new Intent(CommunicationServicesActivity.this,
                            CommunicationServiceStateActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                // Reached on both branches, after the next screen has been started.
                dialog.dismiss();

            }
        }).start();
        dialog.show();
    }
}
