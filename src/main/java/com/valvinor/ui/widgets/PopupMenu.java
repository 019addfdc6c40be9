/*
 * Builds a popup menu from parallel arrays of icon ids and item texts, shown as a list inside a
 * PopupWindow. create must run before showAtLocation, getTitle or any item click, since it
 * inflates the view and builds the window; dismiss and setTitle do nothing on an uncreated menu. A
 * click passes the clicked row's text to the registered listener and then copies that text into
 * the title view. tag and contentValues are free slots callers can attach to the menu and read
 * back inside the listener.
 */
package com.valvinor.ui.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvinor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *  气泡对话框
 */
public class PopupMenu {

	private Context context;
	private int screenHeight;
    private PopupWindow popupWindow;
    private OnMenuItemClickListener onMenuItemClickListener;
    private TextView titleTextView;
    private Object tag;
    private ContentValues contentValues;

    /**
     * Map keys that SimpleAdapter uses to bind each row's icon and text.
     */
    public static final String ITEM_ICON = "icon";
    public static final String ITEM_TEXT = "text";

    public PopupMenu(Context context, int screenHeight) {
        this.context = context;
        this.screenHeight = screenHeight;
    }

    /**
     * itemDescs sets the row count; itemIconIds may be null for text-only rows, otherwise it needs
     * at least as many entries as itemDescs.
     */
    public void create(int [] itemIconIds, String [] itemDescs, OnMenuItemClickListener responseListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.popup_menu, null);

        titleTextView = (TextView) popupView.findViewById(R.id.popup_menu_textview_title);
        ListView listView = (ListView) popupView.findViewById(R.id.popup_menu_listview);
        setListViewParamters(listView, itemIconIds, itemDescs, responseListener);

        // Full width and content height; the last argument makes the window focusable.
        popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.popup_menu_anim);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void setListViewParamters(ListView listView,
                                      int[] itemIconIds,
                                      String[] itemTags,
                                      OnMenuItemClickListener onMenuItemClickListener) {
        List<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < itemTags.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if(itemIconIds != null)
            {
                // A negative id marks a row without an icon, e.g. {someIcon, -1} gives the second
                // row a null icon entry.
                if(itemIconIds[i] > -1)
                {
                    map.put(ITEM_ICON, itemIconIds[i]);
                }
                else {
                    map.put(ITEM_ICON, null);
                }
            }
            else {
                map.put(ITEM_ICON, null);
            }
            map.put(ITEM_TEXT, itemTags[i]);
            itemList.add(map);
        }

        SimpleAdapter simpleAdapter = null;
        // Without an icon array only the text is bound, so the icon view keeps what the item
        // layout gives it.
        if (itemIconIds == null) {
            simpleAdapter = new SimpleAdapter(context,
                                              itemList, R.layout.popup_menu_item,
                                              new String[]{ITEM_TEXT},
                                              new int[]{R.id.popup_menu_item_textView});
        }
        else {
            simpleAdapter = new SimpleAdapter(context,
                                              itemList, R.layout.popup_menu_item,
                                              new String[]{ITEM_ICON, ITEM_TEXT},
                                              new int[]{R.id.popup_menu_item_icon, R.id.popup_menu_item_textView});
        }

        // The listener is stored on the menu and read by the click handler at click time, not
        // captured when the handler is built.
        this.onMenuItemClickListener = onMenuItemClickListener;
        listView.setAdapter(simpleAdapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(PopupMenu.this.onMenuItemClickListener != null)
                {
                    // The text is read back from the clicked row view, so the listener receives
                    // the displayed string rather than the index.
                    String itemTag = ((TextView)view.findViewById(R.id.popup_menu_item_textView)).getText().toString();
                    PopupMenu.this.onMenuItemClickListener.onClick(PopupMenu.this, itemTag);
                    // The title follows the last clicked item and is set after the listener has
                    // run.
                    titleTextView.setText(itemTag);
                }
            }
        });
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * Throws if create has not run, since titleTextView is only set there.
     */
    public String getTitle() {
        return titleTextView.getText().toString();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAtLocation(View parentView, int gravity, int x, int y) {
        // 显示窗口
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // 如果窗口存在，则更新
        popupWindow.update();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Created on first access, so callers get a non-null instance; after setContentValues(null)
     * the next call makes a new empty one.
     */
    public ContentValues getContentValues() {
        if(contentValues == null)
        {
            contentValues = new ContentValues();
        }
        return contentValues;
    }

    public void setContentValues(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    /**
     * Callback for a row click, given the menu and the clicked row's text.
     */
    public static interface OnMenuItemClickListener {
        public void onClick(PopupMenu popupMenu, String itemTag);
    }
}
