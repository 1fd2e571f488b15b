/*
 * Shows the saved search history and returns the chosen term to the page that opened this screen.
 * The history lives in mList. It is loaded from history.txt through SaveReadFile at creation,
 * shown by MyAdapter under a clear-all header row, and written back after each change. Submitting
 * non-empty text from the keyboard's search action, or tapping a history row, posts a sticky
 * EventCarrier with the caller's flag and the term, then closes the activity. A long press opens a
 * popup that deletes that entry.
 */
package com.obvotor.xiaobao.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvotor.xiaobao.R;
import com.obvotor.xiaobao.entity.EventCarrier;
import com.obvotor.xiaobao.ui.base.BaseActivity;
import com.obvotor.xiaobao.util.DeviceUtils;
import com.obvotor.xiaobao.util.SaveReadFile;
import com.obvotor.xiaobao.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.search_content_edit)
    EditText searchContentEdit;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.main_search_edit)
    LinearLayout mainSearchEdit;
    @Bind(R.id.listView)
    ListView listView;

    /**
     * Every load and save below uses this one file, and each save writes the whole list.
     */
    private String HISTORY_FILE = "history.txt";
    /**
     * Newest term first. The adapter shows this same list object, so a change to it needs
     * notifyDataSetChanged.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    private SaveReadFile saveReadFile = new SaveReadFile();
    private MyAdapter myAdapter;
    private String flag;
    public static final String SA_FLAG = "SA_FLAG";//标志是哪个页面要返回数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        ButterKnife.bind(this);
        // Without the extra, flag stays null, and that null is what gets posted in the event.
        if (getIntent().hasExtra(SA_FLAG)) {
            flag = getIntent().getStringExtra(SA_FLAG);
        }
        // This load runs before the adapter exists, so getData changes only the list and the file.
        getData();

        myAdapter = new MyAdapter(this, mList);
        listView.setAdapter(myAdapter);
        searchContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the text is empty, so empty input does
                // nothing. Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    com.obvotor.xiaobao.util.Log.d("xzc", "cccc");
                    if (!"".equals(searchContentEdit.getText().toString().trim())) {
                        setData(searchContentEdit.getText().toString().trim());
                        // Posting as sticky keeps the event, so a subscriber that registers later
                        // still receives it.
                        EventBus.getDefault().postSticky(new EventCarrier(flag, searchContentEdit.getText().toString().trim()));
                        DeviceUtils.hideKeyboard(SearchActivity.this);
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.obvotor.xiaobao.util.Log.d("xxxx", position + "");
                // The header row takes list position 0, so position 1 maps to mList index 0.
                EventBus.getDefault().postSticky(new EventCarrier(flag, mList.get(position - 1)));
                DeviceUtils.hideKeyboard(SearchActivity.this);
                finish();


            }
        });
        initActionBars(toolbar, "");
        TextView listHeader = new TextView(this);
        listHeader.setText("清除所有记录");
        listHeader.setGravity(Gravity.CENTER);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 50));
        listHeader.setLayoutParams(layoutParams);
        listView.addHeaderView(listHeader);

        listHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAllData();
            }
        });

        // Returning true consumes the long press, so it does not also fire the item click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                showPopUp(view, position);
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a gray 180 by 80 pixel popup with a white delete label. Here position is the raw list
     * position, which still counts the header.
     */
    private void showPopUp(View view, final int position) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.textview, null);
        TextView textView = contentView.findViewById(R.id.text);
        contentView.setBackgroundColor(Color.GRAY);
        textView.setBackgroundColor(Color.GRAY);
        textView.setText("删除");
        textView.setTextColor(Color.WHITE);
        WindowManager wm = getWindowManager();
        final PopupWindow popupWindow = new PopupWindow(contentView,
                180, 80);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData(position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Outside touches are enabled above, and this background drawable is what lets a tap
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Puts the popup's left edge at half the screen width and its top one popup height above
        // the row. For example, a row at y=600 gets the popup at y=520.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, wm.getDefaultDisplay().getWidth() / 2, pos[1] - popupWindow.getHeight());
    }

    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, ArrayList<String> objects) {
            super(context, android.R.layout.simple_expandable_list_item_1, objects);


        }
    }

    /**
     * Subtracts one for the header, as item clicks do. The file is rewritten before the list is
     * refreshed.
     */
    private void delData(int position) {
        mList.remove(position - 1);
        saveReadFile.saveObjectFile(HISTORY_FILE, SearchActivity.this, mList);
        myAdapter.notifyDataSetChanged();
    }

    private void delAllData() {
        mList.clear();
        saveReadFile.saveObjectFile(HISTORY_FILE, SearchActivity.this, mList);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces mList with the stored list, or leaves it empty when nothing is stored, then trims
     * it to the 20 newest entries.
     */
    private void getData() {
        ArrayList<String> arrayList = (ArrayList<String>) saveReadFile.getObjectFile(HISTORY_FILE, this);
        mList.clear();
        if (arrayList != null) {
            mList.addAll(arrayList);
        }
        // Entries are dropped from the end, where the oldest sit. For example, 23 stored entries
        // lose three, and the file is rewritten once when the count reaches 20. Lists of 20 or
        // fewer are not rewritten.
        while (mList.size() > 20) {
            mList.remove(mList.size() - 1);
            if (mList.size() == 20) {
                saveData();
            }
        }
    }

    /**
     * Prepends without checking for an existing copy or the 20 limit. Repeated terms and extra
     * entries stay until the next getData trims the list.
     */
    private void setData(String s) {
        mList.add(0, s);
        myAdapter.notifyDataSetChanged();
        saveData();
    }

    private void saveData() {
        saveReadFile.saveObjectFile(HISTORY_FILE, SearchActivity.this, mList);

    }

    /**
     * A tap anywhere on the search-bar container moves focus to the text field inside it. The
     * generated ViewBinder attaches this handler.
     */
    @OnClick(R.id.main_search_edit)
    public void requestFocus() {

        searchContentEdit.requestFocus();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
