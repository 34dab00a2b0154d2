/*
 * Shows the user's charging cards in a pull-to-refresh XListView and lets the user add or remove
 * one. queryCard posts the stored user id and token and hands the parsed cards to the adapter. It
 * runs on creation, on pull-refresh and after each successful bind or unbind. The add control
 * opens a dialog, built on first use, whose confirm button passes the entered card id to bindCard.
 * The title bar's third text removes the card at the adapter's last clicked position through
 * unbindCard.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.adapter.MyCardIdAdapter;
import com.drarivik.beans.MyCardID;
import com.drarivik.beans.TheMyCardID;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.Util;

import java.util.HashMap;

import me.maxwin.view.XListView;

public class MyCharingActivity extends AbsActivity implements XListView.IXListViewListener {


    @Bind(R.id.listview)
    XListView listview;
    /**
     * Created in onCreate with the listview; it holds the cards and tracks the last clicked row
     * that deletion uses.
     */
    MyCardIdAdapter mAdapter;

    /**
     * Built on first use and then reused; et_text points into its content and stays null until
     * then.
     */
    Dialog mRecommendDialog;
    EditText et_text;

    void showInputDialog(){
        // The dialog is built only the first time, so text typed earlier is still there when it is
        // reopened.
        if(mRecommendDialog == null){
            mRecommendDialog = new Dialog(MyCharingActivity.this,
                    R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            // Pushes the centered gravity to the dialog's window.
            mRecommendDialog.onWindowAttributesChanged(wl);
            mRecommendDialog.setCanceledOnTouchOutside(true);
            View popView = getLayoutInflater().inflate(R.layout.addcard_dialog_layout,null);
            popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecommendDialog.dismiss();
                }
            });

            popView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String card = et_text.getText().toString();
                    // Empty input keeps the dialog open and sends nothing; otherwise the dialog
                    // closes before the bind request.
                    if(!TextUtils.isEmpty(card)){
                        mRecommendDialog.dismiss();
                        bindCard(card);
                    }
                }
            });
            et_text = (EditText)popView.findViewById(R.id.et_text);
            // Width is the display width minus 32 dp, e.g. 1080 px at density 3 gives 1080 − 96 =
            // 984 px; height wraps the content.
            mRecommendDialog.setContentView(popView,
                    new LinearLayout.LayoutParams(
                    getWindowManager().getDefaultDisplay().getWidth() -
                            (int) Util.dp2px(getResources(),32), (ViewGroup.LayoutParams.WRAP_CONTENT)));
        }
        mRecommendDialog.show();
    }

    @OnClick(R.id.add_charingidcard) void addCard(){
        showInputDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_charing);
        ButterKnife.bind(this);
        // The third title text acts as the delete control, handled in onThreeTextClick.
        setThreeText("删除");
        setTitle("我的充电卡");
        mAdapter = new MyCardIdAdapter(this, 0);
        mAdapter.initializedSetters(listview);
        // Only pull-to-refresh is enabled, which is why onLoadMore can stay empty.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        queryCard();
    }

    @Override
    public void onThreeTextClick(View v) {
        if(mAdapter != null ){
            // Deletes only when the last clicked position is below the item count; e.g. with 3
            // cards, a position of 3 or more does nothing.
            int last = mAdapter.getLastOnClickPosition();
            if(last < mAdapter.getCount()){
                MyCardID card =
                        mAdapter.getItem(mAdapter.getLastOnClickPosition());
                unbindCard(card.cardId);
            }
        }

    }

    @Override
    public void onRefresh() {
        queryCard();
    }

    @Override
    public void onLoadMore() {

    }

    void bindCard(String cardId){
        HashMap<String,String> input = new HashMap<>();
        String userid = ManagerApplication.getUserId(this);
        // The token is read with a null default, so when none is stored the request carries null
        // for it.
        String token = PreferenceUtil.getInstance(this).getString
                ("token", null);

        input.put("userId",userid);
        input.put("token",token);
        input.put("cardId",cardId);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                String card = et_text.getText().toString();

                if(!TextUtils.isEmpty(card)){

                }
                // Any successful reply counts as bound; the list is then reloaded so the new card
                // appears.
                AvToast.makeText(MyCharingActivity.this ,"绑定成功");
                queryCard();
            }
        };

        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                AvToast.makeText(MyCharingActivity.this ,"绑定失败");
            }
        };

        HttpUtils.post(this, Constants.V3_URL_USER
                , input, "bindcard" , sucess ,
                onFailed);
    }

    void unbindCard(String cardId){
        HashMap<String,String> input = new HashMap<>();
        String userid = ManagerApplication.getUserId(this);
        String token = PreferenceUtil.getInstance(this).getString
                ("token", null);

        input.put("userId",userid);
        input.put("token",token);
        input.put("cardId",cardId);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                queryCard();
            }
        };

        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                AvToast.makeText(MyCharingActivity.this ,"删除失败");
            }
        };

        HttpUtils.post(this, Constants.V3_URL_USER
                , input, "unbindcard" , sucess ,
                onFailed);
    }

    void queryCard(){
        HashMap<String,String> input = new HashMap<>();
        String userid = ManagerApplication.getUserId(this);
        String token = PreferenceUtil.getInstance(this).getString
                ("token", null);

        input.put("userId",userid);
        input.put("token",token);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    TheMyCardID card = ParseJsonUtils.parseByGson(response,TheMyCardID.class);
                    // The parsed card list goes to the adapter, then the list is redrawn and its
                    // refresh and load-more indicators are stopped.
                    mAdapter.addHolders(card.data,true);
                    mAdapter.notifyDataSetChanged();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                }catch (Exception e){
                    e.printStackTrace();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                }
            }
        };

        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                // On a failed request the refresh indicator stops and a load-failure toast
                // appears.
                listview.stopRefresh();
                AvToast.makeText(MyCharingActivity.this ,"加载失败");
            }
        };

        HttpUtils.post(this, Constants.V3_URL_USER
                , input, "querycard" , sucess ,
                onFailed);
    }
}
