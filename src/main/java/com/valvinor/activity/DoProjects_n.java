/*
 * Lists office reference items from GovernmentInfoApi and reacts to a tap in one of two modes
 * chosen by the "clickType" extra. In the "return" mode a tap sends the item's id and name back
 * through setResult and closes the screen. In any other mode, "open" by default, a tap starts
 * ProjectsInfo with the item's id, name and introduction. getDataTask loads the data, binds it
 * through DataBaseAdapter and keeps the same list in datas, so taps index into it.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.hessian.GovernmentInfoApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

@SuppressLint("NewApi")
public class DoProjects_n extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Index 0 is the default mode; index 1 makes a tap return the selection to the caller.
	 */
	public static final String[] CLICK_TYPES = {"open","return"};
	List<BaseDataVo> datas = null;
	ListView listView = null;
	public String click_type = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.do_projects_n);
        // getExtras() is dereferenced directly, so the starting intent must carry a bundle; a
        // missing "clickType" key falls back to "open".
        click_type = getIntent().getExtras().getString("clickType",CLICK_TYPES[0]);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        new getDataTask().execute();
    }
    
    public void returnOnClick(View v){
    	finish();
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter shows result in list order and datas holds that same list, so position maps
		// straight to the tapped item.
		BaseDataVo item = datas.get(position);
		if(click_type.equals(CLICK_TYPES[1])){
			setResult(RESULT_OK, new Intent().putExtra("id", item.getId()).putExtra("name", item.getName()));
			finish();
		}else{
			Intent i = new Intent(DoProjects_n.this, ProjectsInfo.class);
			i.putExtra("disable", true);
			i.putExtra("id", item.getId());
			i.putExtra("name", item.getName());
			i.putExtra("content", item.getIntroduce());
			startActivity(i);
		}
	}
    
    class DataBaseAdapter extends BaseAdapter{
		List<BaseDataVo> list;
		public DataBaseAdapter(List<BaseDataVo> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are never read through this method; onItemClick takes them from datas instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its TextView cached in a ViewHolder tag
			// only when convertView is null; otherwise the cached holder is reused and only the
			// text changes.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(DoProjects_n.this).inflate(R.layout.do_projects_item_n, parent,false);
				holder.mName = (TextView) convertView.findViewById(R.id.item_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BaseDataVo pr = list.get(position);
			holder.mName.setText(pr.getName());
			return convertView;
		}
	}
    
    static class ViewHolder {
		TextView mName;
	}
    
    class getDataTask extends AsyncTask<String, String, List<BaseDataVo>> {
    	ProgressDialogStyle dialog = new ProgressDialogStyle(DoProjects_n.this);
        @Override
        protected void onPreExecute() {

            try
            {
            	dialog = ProgressDialogStyle.createDialog(DoProjects_n.this);
            	dialog.setMessage("正在加载");
    			dialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected List<BaseDataVo> doInBackground(String ... params) {
        	GovernmentInfoApi api = new GovernmentInfoApi();
			// The API result is passed through unchanged; a null value triggers the failure toast
			// in onPostExecute.
			return api.queryOfficeReference();
        }

        @Override
        protected void onPostExecute(List<BaseDataVo> result) {
        	dialog.dismiss();
        	if(result == null){
        		Toast.makeText(DoProjects_n.this, "获取失败，请稍候再试...", Toast.LENGTH_SHORT).show();
        	}else{
        		DataBaseAdapter adapter = new DataBaseAdapter(result);
        		listView.setAdapter(adapter);
        		// datas is assigned only on success, together with the adapter, so taps always
        		// index the list being shown.
        		datas = result;
        	}
        }
    }
}
