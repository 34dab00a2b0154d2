/*
 * Lets the user pick a charge amount by tapping one of three preset labels or by typing a number.
 * Taps go through onClick to switchText, and typed text goes through the TextWatcher to
 * handleEditState. Both update the highlight and the amount label, and they pass the price to the
 * parent PrepareChargringActivity through setTotalPrice. The position field links the two paths:
 * switchText stores the chosen index, and an emptied input re-applies it. onCreateView must run
 * first, because the other methods use the views and the parent activity it captures.
 */
package com.drarivik.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.R;
import com.drarivik.activitys.PrepareChargringActivity;
import com.drarivik.utils.StringUtils;

import java.math.BigDecimal;

public class PrepareChargingByMoneyFragment extends BasePrepareChargingFragment implements View.OnClickListener {

    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.degree_cost)
    TextView degree_cost;
    @Bind(R.id.tv_service_cost)
    TextView tv_service_cost;
    @Bind(R.id.tv_stop_cost)
    TextView tv_stop_cost;
    TextView[] textviews;
    /**
     * Index of the highlighted preset, from 0 to 2, or -1 after typed text has cleared the
     * highlight.
     */
    int position;
    BigDecimal serviceCharge;
    BigDecimal parkingCharge;
    PrepareChargringActivity mParentActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.charging_by_money, null);
        mParentActivity = (PrepareChargringActivity) getActivity();

        textviews = new TextView[3];
        textviews[0] = (TextView) view.findViewById(R.id.tv_text1);
        textviews[1] = (TextView) view.findViewById(R.id.tv_text2);
        textviews[2] = (TextView) view.findViewById(R.id.tv_text3);

        for (int i = 0; i < textviews.length; i++) {
            textviews[i].setOnClickListener(this);
        }
        ButterKnife.bind(this, view);
        // Requires arguments that carry both charges as serializable BigDecimal values, which are
        // only displayed here.
        Bundle bundle = getArguments();
        serviceCharge = (BigDecimal) bundle.getSerializable("serviceCharge");
        parkingCharge = (BigDecimal) bundle.getSerializable("parkingCharge");
        tv_service_cost.setText("服务费(元):" + serviceCharge);
        tv_stop_cost.setText("停车(元):" + parkingCharge);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handleEditState(s.toString());
            }
        });
        // switchText(0) highlights the first preset and pushes its label text as the total, so
        // degree_cost must already be bound.
        position = 0;
        isCreated = true;
        switchText(0);
        return view;
    }

    /**
     * Forwards the price only while the parent's view pager shows item 0; otherwise the call does
     * nothing.
     */
    void setTotalPrice(String price) {
        int current = mParentActivity.viewpager.getCurrentItem();
        if (current == 0) {
            String str = StringUtils.filterNumber(price);
            PrepareChargringActivity activity = (PrepareChargringActivity) getActivity();
            activity.setPriceTotal(str);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text1:
                switchText(0);
                editText.setText("");
                break;
            case R.id.tv_text2:
                switchText(1);
                editText.setText("");
                break;
            case R.id.tv_text3:
                switchText(2);
                editText.setText("");
                break;
        }
    }

    /**
     * Typed text overrides the presets: all highlights are cleared and the typed value plus 元
     * becomes the total. Because switchText(-1) also stores -1 in position, emptying the field
     * later re-applies -1 and leaves every preset unhighlighted.
     */
    void handleEditState(String text) {
        if (!TextUtils.isEmpty(text)) {
            switchText(-1);
            setTotalPrice(text + "元");
            degree_cost.setText("充电金额(元):" + text);

        } else {
            switchText(position);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * An index from 0 to 2 highlights that preset and copies its label text into the amount label
     * and the total. -1 only clears the highlights. Any other index matches no case and then
     * throws ArrayIndexOutOfBoundsException at textviews[index].
     */
    void switchText(int index) {
        position = index;
        switch (index) {
            case 0:
                textviews[0].setBackgroundResource(R.drawable.charging_bytime_checked);
                textviews[1].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                textviews[2].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                break;
            case 1:
                textviews[0].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                textviews[1].setBackgroundResource(R.drawable.charging_bytime_checked);
                textviews[2].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                break;
            case 2:
                textviews[0].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                textviews[1].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                textviews[2].setBackgroundResource(R.drawable.charging_bytime_checked);
                break;
            case -1:
                textviews[0].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                textviews[1].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                textviews[2].setBackgroundResource(R.drawable.charging_bytime_unchecked);
                break;
        }
        if (index != -1) {
            String str = textviews[index].getText().toString();
            degree_cost.setText("充电金额(元):" + str);
            setTotalPrice(str);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            switchText(0);
        }
    }

    @Override
    public void initMoney() {
        editText.setText("");
    }
}
