/*
 * Lists the rows of the "querystation" request ten per page, with pull-to-refresh,
 * pull-to-load-more and a popup menu all feeding one search method. They share type and
 * currentPage: each caller sets them and then calls search, whose success handler clears the
 * adapter on page 1 and appends on later pages. Parse errors and network failures both go through
 * loadFailed, which rolls the page back.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.adapter.HoodListAdapter;
import com.drarivik.beans.TheAllHoodBeans;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.PLog;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.Util;

import java.util.HashMap;

import me.maxwin.view.XListView;

public class AllHoodListActivity extends AbsActivity implements XListView.IXListViewListener {

    @Bind(R.id.listview)
    XListView listview;
    HoodListAdapter mAdapter;
    /**
     * Search type sent as "searchtype"; "10" sends the saved position as keywords, "13" sends "0",
     * and onCreate starts with "10".
     */
    String type;
    /**
     * One-based page sent as "page"; load-more advances it before requesting, and loadFailed
     * undoes that advance.
     */
    int currentPage = 1;
    PopupWindow mWindow;
    public static final int ROWS=10;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_list);
        ButterKnife.bind(this);
        setTitle("电桩列表");
        mAdapter = new HoodListAdapter(this,0);
        mAdapter.initializedSetters(listview);
        // Load-more stays off until a response shows the server has more rows than the adapter
        // holds.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        type = "10";
        setThreeImage(R.drawable.more);
        search();
    }
    void search(){
        // Coordinates come from the last saved position and fall back to 0 when none was stored.
        float latitude = PreferenceUtil.getInstance(this).getFloat("last_latitude", 0f);
        float longitude = PreferenceUtil.getInstance(this).getFloat("last_longitude", 0f);
        HashMap<String,String> input = new HashMap<>();
        input.put("searchtype",type);
        // For example, longitude 116.4 and latitude 39.9 give keywords "116.4A39.9A50000"; a type
        // other than 10 or 13 sends no keywords at all.
        if ("10".equals(type)){
            // longitude, latitude and search radius joined by "A"
            input.put("keywords",longitude+"A"+latitude+"A50000");
        }else if ("13".equals(type)){
            input.put("keywords","0");
        }
        input.put("rows",String.valueOf(ROWS));
        input.put("page",currentPage+"");
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    // Page 1 means a refresh or a type switch, so old rows are dropped before the
                    // new ones are added.
                    if (currentPage == 1){
                        mAdapter.clear();
                    }
                    TheAllHoodBeans bean = ParseJsonUtils.parseByGson(response, TheAllHoodBeans.class);
                    mAdapter.addHolders(bean.data.rows);
                    mAdapter.notifyDataSetChanged();
                    // With total 25, counts of 10 and 20 keep load-more enabled, and count 25
                    // after page 3 turns it off.
                    if (mAdapter.getCount() >= bean.data.total){
                        listview.setPullLoadEnable(false);
                    }else {
                        listview.setPullLoadEnable(true);
                    }
                    listview.stopLoadMore();
                    listview.stopRefresh();
                    // The empty view is attached only once the list is known to be empty, and the
                    // toast appears on each empty response.
                    if (mAdapter.getCount() == 0){
                        listview.setEmptyView(tv_empty);
                        AvToast.makeText(AllHoodListActivity.this,"暂无数据");
                    }
                }catch (Exception e){
                    // A malformed response or a missing data field lands here and is handled like
                    // a network failure.
                    e.printStackTrace();
                    loadFailed();
                }
                PLog.e("response"+response);
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int errorCode) {
                loadFailed();
            }
        };
        HttpUtils.post(this,Constants.V3_URL, input, "querystation",sucess,onFailed);
    }

    // 加载失败: 页码退回, 停止刷新和加载更多
    void loadFailed() {
        // Never drops below page 1; after a failed page 3 request currentPage returns to 2, so the
        // next load-more asks for page 3 again.
        if (currentPage > 1) {
            currentPage--;
        }
        listview.stopLoadMore();
        listview.stopRefresh();
        AvToast.makeText(this, "加载失败");
    }
    @Override
    public void onLoadMore() {
        currentPage+=1;
        search();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        search();
    }
    @Override
    public void onThreeImageClick(View v) {
        showPopWindow();
    }
    void showPopWindow(){
        // The window is built once and reused; its two items route their clicks to this activity's
        // onClick.
        if (mWindow== null){
            View contentView = getLayoutInflater().inflate(R.layout.popwindow_layout,null);
            contentView.findViewById(R.id.tv_around).setOnClickListener(this);
            contentView.findViewById(R.id.tv_free_hood).setOnClickListener(this);
            // Width is 100dp converted to pixels, height wraps the content, and the final true
            // makes the window focusable.
            mWindow = new PopupWindow(contentView, (int) Util.dp2px(getResources(),100), ViewGroup.LayoutParams.WRAP_CONTENT,true);

            mWindow.setBackgroundDrawable(new BitmapDrawable());
            mWindow.setContentView(contentView);
        }
        mWindow.setOutsideTouchable(true);
        // A second tap on the menu image hides the window instead of showing it again.
        if (mWindow.isShowing()){
            mWindow.dismiss();
        }else {
            mWindow.showAsDropDown(right_image_menu,12, (int) Util.dp2px(getResources(),2));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // Both items reset to page 1 so the success handler replaces the current rows rather
            // than appending to them.
            case R.id.tv_free_hood:
                type = "13";
                currentPage = 1;
                mWindow.dismiss();
                search();
                break;
            case R.id.tv_around:
                type = "10";
                currentPage = 1;
                mWindow.dismiss();
                search();
                break;
            default:
                // Other ids fall through to AbsActivity's handling.
                super.onClick(view);
                break;
        }
    }
}
