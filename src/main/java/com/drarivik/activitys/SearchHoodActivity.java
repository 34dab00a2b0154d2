/*
 * Searches charging stations by keyword and shows them page by page in a pull-to-refresh list. The
 * IME search action, the base activity's third text and pull-to-refresh all restart at page 1, and
 * load-more moves to the next page. Each of them ends in search, which posts the keyword and page.
 * The reply is appended to HoodListAdapter, and any failure goes through loadFailed.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.adapter.HoodListAdapter;
import com.drarivik.beans.TheAllHoodBeans;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ParseJsonUtils;

import java.util.HashMap;

import me.maxwin.view.XListView;

public class SearchHoodActivity extends AbsActivity implements TextView.OnEditorActionListener, XListView.IXListViewListener {

    @Bind(R.id.listview)
    XListView listview;

    /**
     * Search box supplied by the base activity after showInputSearch; its text is the keyword that
     * search sends.
     */
    EditText editText;

    HoodListAdapter mAdapter;

    /**
     * Page to request next, counted from 1; loadFailed lowers it again when a later page fails.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_list);
        ButterKnife.bind(this);
        showInputSearch();
        editText = getSearchInput();
        editText.setOnEditorActionListener(this);
        setThreeText("搜索");
        mAdapter = new HoodListAdapter(this, 0);
        mAdapter.initializedSetters(listview);
        listview.setXListViewListener(this);
        // Load-more starts off and is turned on only after a reply reports more rows than the list
        // holds.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
    }

    @Override
    public void onThreeTextClick(View v) {
        currentPage = 1;
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            currentPage = 1;
            search();
        }
        // Returns false, so the editor action is not reported as consumed.
        return false;
    }

    void search() {
        String key = editText.getText().toString();
        // An empty keyword sends no request; the refresh and load-more indicators are stopped so a
        // pull gesture does not keep spinning.
        if (TextUtils.isEmpty(key)) {
            AvToast.makeText(this, "请输入关键字");
            listview.stopRefresh();
            listview.stopLoadMore();
        } else {
            HashMap<String, String> input = new HashMap<>();
            input.put("searchtype", "11");
            input.put("keywords", key);
            // Page size is fixed at 10 rows.
            input.put("rows", "10");
            input.put("page", currentPage + "");
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try {
                        // Page 1 replaces the earlier results; later pages are appended to them.
                        if (currentPage == 1)
                            mAdapter.clear();
                        TheAllHoodBeans bean = ParseJsonUtils.parseByGson(response, TheAllHoodBeans.class);
                        mAdapter.addHolders(bean.data.rows);
                        mAdapter.notifyDataSetChanged();
                        // Example: with total 25, the counts after pages 1 to 3 are 10, 20 and 25,
                        // so load-more stays on twice and is then turned off.
                        if (mAdapter.getCount() >= bean.data.total) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                        listview.stopLoadMore();
                        listview.stopRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadFailed();
                    }
                }
            };
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int failedcode) {
                    loadFailed();
                }
            };
            HttpUtils.post(this, Constants.V3_URL, input, "querystation", sucess, onFailed);
        }
    }

    // 加载失败: 页码退回, 停止刷新和加载更多
    void loadFailed() {
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. Example: a failed page 3 sets currentPage back to 2, while page 1 stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
        listview.stopLoadMore();
        listview.stopRefresh();
        AvToast.makeText(this, "加载失败");
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        search();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        search();
    }
}
