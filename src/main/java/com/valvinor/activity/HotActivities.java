/*
 * Shows a list of events for the current user in one of two modes, chosen by the "a_type" intent
 * extra, which sets the title and is passed to both the query and the adapter. onCreate binds the
 * views, picks the title and starts GetActivitiesTask. The task shows a progress dialog and runs
 * the query off the main thread with the user's id and the mode. On the main thread it then either
 * toasts a failure, toasts an empty result, or stores the list in the list field and binds an
 * EventAdapter. Taps read that stored list by position to open EventInfo with the event's id.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.hessian.domain.EventInfoVo;
import com.valvinor.hessian.EventInfoApi;
import com.valvinor.ui.adapter.EventAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.PerfHelper;

import java.util.List;

public class HotActivities extends Activity implements OnItemClickListener{

    TextView title = null;
    ListView listView = null;
    String showType = null;
    List<EventInfoVo> list = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activities);
        // The caller must supply "a_type": the check below calls equals on it directly.
        showType = getIntent().getStringExtra("a_type");
        findView();
        // Only the first entry of PerfHelper.activites_show_type selects the first title; any
        // other value gets the second.
        if (showType.equals(PerfHelper.activites_show_type[0]))
        {
            title.setText("精彩活动");
        }
        else
        {
            title.setText("我的活动");
        }
        // The task reads showType and listView, so it is started only after both are set.
        new GetActivitiesTask().execute();
        
    }

    private void findView() {
        title = (TextView)findViewById(R.id.title);
        listView = (ListView)findViewById(R.id.listView_activ);
        listView.setOnItemClickListener(this);
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent i = new Intent(this,EventInfo.class);
        // list is assigned in onPostExecute just before the adapter is bound, so it holds the same
        // items in the same order and position indexes it directly.
        i.putExtra("EventId", list.get(position).getEventId());
        startActivity(i);
    }
    
    public void returnOnClick(View v){
    	finish();
    }

    class GetActivitiesTask extends AsyncTask<String, String, List<EventInfoVo>> {

        /**
         * createDialog in onPreExecute replaces this instance; it stays only if that call throws,
         * so onPostExecute always has an object to dismiss.
         */
        ProgressDialogStyle dialog = new ProgressDialogStyle(HotActivities.this);

        boolean isCancel = false;

        boolean signupSuccess = false;

        /** Set when the query failed (the wrapper gives null), as opposed to finding no events. */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            try {
                dialog = ProgressDialogStyle.createDialog(HotActivities.this);
                dialog.setMessage("正在加载");
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<EventInfoVo> doInBackground(String... params) {
            List<EventInfoVo> list=null;
            EventInfoApi api = new EventInfoApi();
            try {
                // The user id becomes a String by concatenation with "". Any exception is printed
                // and leaves list null, which counts as a failure.
                list = api.queryEventListByUserToken(App.getUser(HotActivities.this).getUserId()+"",showType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written on the worker thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            failed = list == null;
            // An empty list is folded into null, so onPostExecute has a single "nothing found"
            // case; a failed query is told apart by failed.
            return ((list == null || list.size() <= 0) ? null: list);
        }

        @Override
        protected void onPostExecute(List<EventInfoVo> result) {
            // Dismissed first so the dialog closes on every path, including the early failure
            // return.
            dialog.dismiss();
            if (failed) {
                Toast.makeText(getApplicationContext(), "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result == null) {
                Toast.makeText(getApplicationContext(), "当前有没更多活动", Toast.LENGTH_SHORT).show();
            } else {
                // Assigned to the activity's field, not the task's local of the same name, so
                // onItemClick can map positions to events.
                list = result;
                EventAdapter adapter = new EventAdapter(showType,HotActivities.this, result);
                listView.setAdapter(adapter);
            }
        }

    }




}
