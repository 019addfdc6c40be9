/*
 * Lists the same four communication services as CommunicationServicesActivity, using its
 * communication_services layout, but routes taps toward CommunicationSubmitUnauditedActivity. A
 * tap creates and shows a progress dialog, then a worker thread calls UserApi.getOrderInfo with
 * the current user id and the tapped type code. A correct result opens the unaudited submit screen
 * with extra "title". Otherwise, a user id above zero opens CommunicationServiceStateActivity with
 * extra "type", and any other id also opens the unaudited submit screen. The dialog field is
 * shared between the tap that shows it and the worker that dismisses it.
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

public class CommunicationServicesUnautitedActivity extends Activity {

    /**
     * Each entry is found in findView and shares one listener that tells them apart by view id.
     */
    private LinearLayout layoutComputer, layoutPhone, layoutBroadband, layoutSmart;// 电脑、电话、宽带、智能组件服务
    private ImageButton imbtnBack;// 返回按钮
    /**
     * Replaced by each CommunicationStateThread call and dismissed by that call's worker thread.
     */
    ProgressDialogStyle dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shares the communication_services layout with CommunicationServicesActivity. findView
        // depends on its ids, so edits to that layout affect both screens.
        setContentView(R.layout.communication_services);
        findView();
        // findView must run first, because setListener attaches handlers to the fields it assigns.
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

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                boolean isIntent = false;
                // Type codes match CommunicationServicesActivity: computer 1, phone 2, broadband
                // 3, smart 4. Other ids start no lookup.
                if (v.getId() == R.id.computer_service) {
                    CommunicationStateThread(1);
                } else if (v.getId() == R.id.phone_service) {
                    CommunicationStateThread(2);

                } else if (v.getId() == R.id.broadband_service) {
                    CommunicationStateThread(3);

                } else if (v.getId() == R.id.smart_service) {
                    CommunicationStateThread(4);

                }
                if (isIntent) {

                    startActivity(intent);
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

        // The getOrderInfo call below runs on this thread, while dialog.show at the end runs on
        // the calling thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserApi api = new UserApi();
                RequestResult infoResult = api.getOrderInfo(App.getUser(CommunicationServicesUnautitedActivity.this).getUserId(),
                        type);
                // On a correct result the type code travels as extra "title", not "serviceType" as
                // in the other service list.
                if (infoResult.isCorrect()) {

                    if (type == 1) {
                        Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                CommunicationSubmitUnauditedActivity.class);
                        intent.putExtra("title", 1);
                        startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                CommunicationSubmitUnauditedActivity.class);
                        intent.putExtra("title", 2);
                        startActivity(intent);
                    } else if (type == 3) {
                        Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                CommunicationSubmitUnauditedActivity.class);
                        intent.putExtra("title", 3);
                        startActivity(intent);
                    } else if (type == 4) {
                        Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                CommunicationSubmitUnauditedActivity.class);
                        intent.putExtra("title", 4);
                        startActivity(intent);
                    }


                } else {
                    // The user id is fetched again here. For example, with a result that is not
                    // correct, id 12 tapping broadband opens the state screen with type 3, while
                    // id 0 opens the unaudited submit screen with title 3.
                    if (App.getUser(CommunicationServicesUnautitedActivity.this).getUserId() > 0) {

                        Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                CommunicationServiceStateActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        // Same mapping as the correct-result branch, so a user without a positive
                        // id always reaches the submit screen for types 1 to 4.
                        if (type == 1) {
                            Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                    CommunicationSubmitUnauditedActivity.class);
                            intent.putExtra("title", 1);
                            startActivity(intent);
                        } else if (type == 2) {
                            Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                    CommunicationSubmitUnauditedActivity.class);
                            intent.putExtra("title", 2);
                            startActivity(intent);
                        } else if (type == 3) {
                            Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                    CommunicationSubmitUnauditedActivity.class);
                            intent.putExtra("title", 3);
                            startActivity(intent);
                        } else if (type == 4) {
                            Intent intent = new Intent(CommunicationServicesUnautitedActivity.this,
                                    CommunicationSubmitUnauditedActivity.class);
                            intent.putExtra("title", 4);
                            startActivity(intent);
                        }

                    }
                }
                // Runs after whichever screen was started, and also when no branch matched.
                dialog.dismiss();
            }
        }).start();
        dialog.show();
    }
}
