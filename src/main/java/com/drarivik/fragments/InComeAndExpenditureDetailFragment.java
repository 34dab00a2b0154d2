/*
 * Paged list of consumption records shown in an XListView, with the search type taken from the
 * fragment arguments that newInstance sets. onCreateView binds the views, sets up the adapter and
 * pull-to-refresh, and loads page 1. getData posts the token, user id, type, rows and page. The
 * response is added with the replace flag on page 1, and load-more stays enabled only while the
 * adapter holds fewer rows than the reported total. Refresh resets to page 1, load-more raises the
 * page first, and loadFailed steps it back.
 */
package com.drarivik.fragments;

import com.drarivik.utils.Constants;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.adapter.ConsumptionAdapter;
import com.drarivik.beans.TheInComeAndExpenditure;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;

import java.util.HashMap;

import me.maxwin.view.XListView;

public class InComeAndExpenditureDetailFragment extends Fragment implements
        XListView.IXListViewListener {

    public static final int ROWS = 10;
    Context mContext;
    ConsumptionAdapter mAdapter;
    @Bind(R.id.listview)
    XListView listview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_list, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // The fragment must be created through newInstance, because getArguments() is null
        // otherwise and this line throws.
        type = getArguments().getString("type");
        listview.setXListViewListener(this);
        mAdapter = new ConsumptionAdapter(getActivity(), 0);
        mAdapter.initializedSetters(listview);
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that more rows exist than the adapter holds.
        listview.setPullLoadEnable(false);
        getData();
        return view;
    }

    String type;
    int currentPage = 1;

    public static InComeAndExpenditureDetailFragment newInstance(String type) {
        InComeAndExpenditureDetailFragment f = new InComeAndExpenditureDetailFragment();
        Bundle argument = new Bundle();
        argument.putString("type", type);
        f.setArguments(argument);
        return f;
    }

    void getData() {
        HashMap<String, String> input = new HashMap<>();
        String token = PreferenceUtil.getInstance(mContext).getString("token", null);
        String userid = ManagerApplication.getUserId(mContext);
        input.put("token", token);
        input.put("userId", userid);
        input.put("searchtype", type);
        input.put("rows", String.valueOf(ROWS));
        input.put("page", String.valueOf(currentPage));
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    TheInComeAndExpenditure bean = ParseJsonUtils.parseByGson(response, TheInComeAndExpenditure.class);
                    // Page 1 passes the true flag to addHolders, and later pages use the
                    // single-argument call.
                    if (currentPage == 1) {
                        mAdapter.addHolders(bean.data.rows, true);
                    } else {
                        mAdapter.addHolders(bean.data.rows);
                    }
                    mAdapter.notifyDataSetChanged();
                    // With a total of 25 and 10 rows per page, load-more stays on after pages 1
                    // and 2 and turns off once page 3 brings the count to 25.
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
            public void onFailed(int status) {
                loadFailed();
            }
        };
        HttpUtils.post(getActivity(), Constants.V3_URL_USER, input, "queryconsumptionlist", sucess, onFailed);
    }

    // 加载失败: 页码退回, 停止刷新和加载更多
    void loadFailed() {
        // A failed load-more from page 3 goes back to page 2 so the next attempt refetches it;
        // page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        listview.stopLoadMore();
        listview.stopRefresh();
        AvToast.makeText(mContext, "加载失败");
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and loadFailed undoes it if the request fails.
        currentPage ++;
        getData();
    }
}
