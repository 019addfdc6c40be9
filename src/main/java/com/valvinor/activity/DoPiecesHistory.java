/*
 * Shows the logged-in user's booking history in a list. onCreate starts GetDataTask. The task
 * shows a progress dialog and queries GovernmentInfoApi with the user's id on a background thread.
 * Back on the UI thread, it either binds the records to a DoPiecesAdapter or shows a toast when
 * nothing came back.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.hessian.domain.GovernmentInfoVo;
import com.valvinor.hessian.GovernmentInfoApi;
import com.valvinor.ui.adapter.DoPiecesAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

public class DoPiecesHistory extends Activity {
	ListView listView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.do_pieces_history);
        
        listView = (ListView) findViewById(R.id.listView_history);
        new GetDataTask().execute();
    }
    
    /**
     * Takes the clicked View so it fits the signature Android uses for click handlers bound by
     * name; it only closes the screen.
     */
    public void returnOnClick(View v){
    	finish();
    }
    
    class GetDataTask extends AsyncTask<String, String, List<GovernmentInfoVo>> {
    	/**
    	 * Replaced by createDialog in onPreExecute; onPostExecute dismisses whichever instance is
    	 * held at that point.
    	 */
    	ProgressDialogStyle dialog = new ProgressDialogStyle(DoPiecesHistory.this);
        boolean isCancel = false;
        boolean signupSuccess = false;
        @Override
        protected void onPreExecute() {

            try
            {
            	dialog = ProgressDialogStyle.createDialog(DoPiecesHistory.this);
            	dialog.setMessage("正在加载");
    			dialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected List<GovernmentInfoVo> doInBackground(String ... params) {
        	List<GovernmentInfoVo> list=null;
        	GovernmentInfoApi api = new GovernmentInfoApi();
        	try{ 
        		// Any exception from the query is printed and leaves list null.
        		list =	api.bookHistoryQuery(App.getUser(DoPiecesHistory.this).getUserId());
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	// An empty list is folded into null, so onPostExecute handles a failed query and an
        	// empty history with the same single check.
        	if(list == null || list.size()<=0)
        		list = null;
            return list;
        }

        @Override
        protected void onPostExecute(List<GovernmentInfoVo> result) {
        	dialog.dismiss();
        	if(result == null){
        		Toast.makeText(getApplicationContext(), "没有找到预约历史", Toast.LENGTH_SHORT).show();
        	}else{
        		DoPiecesAdapter adapter=new DoPiecesAdapter(result,DoPiecesHistory.this);
        		listView.setAdapter(adapter);
        	}
        }
    }
}
