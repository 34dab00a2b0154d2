/*
 * Lets the user choose a charging time by tapping one of three preset labels or typing a value,
 * and shows a cost formula for the choice. Taps go through onClick to switchText, and typed text
 * goes through the TextWatcher to handleEditState. Both paths report a total of zero to
 * PrepareChargringActivity through setTotalPrice. position holds the last chosen index and is
 * re-applied when the input is emptied. onCreateView highlights no preset; setUserVisibleHint does
 * that once isCreated is set.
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

public class PrepareChargingByTimeFragment extends BasePrepareChargingFragment implements View.OnClickListener {

    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.degree_cost)
    TextView degree_cost;
    @Bind(R.id.tv_describe)
    TextView tv_describe;
    @Bind(R.id.tv_service_cost)
    TextView tv_service_cost;
    @Bind(R.id.tv_stop_cost)
    TextView tv_stop_cost;
    TextView[] textviews;
    int position;
    BigDecimal serviceCharge;
    BigDecimal parkingCharge;
    PrepareChargringActivity mParentActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.charging_by_time, null);
        mParentActivity = (PrepareChargringActivity) getActivity();
        textviews = new TextView[3];
        textviews[0] = (TextView) view.findViewById(R.id.tv_text1);
        textviews[1] = (TextView) view.findViewById(R.id.tv_text2);
        textviews[2] = (TextView) view.findViewById(R.id.tv_text3);

        // When this loop ends, position holds 2, the last index, and keeps that value until
        // switchText first runs.
        for (int i = 0; i < textviews.length; i++) {
            position = i;
            textviews[i].setOnClickListener(this);

        }
        ButterKnife.bind(this, view);
        // Arguments must supply both charges and may supply a description under the key "string".
        // A missing or empty description leaves the layout's own text in place.
        Bundle bundle = getArguments();
        serviceCharge = (BigDecimal) bundle.getSerializable("serviceCharge");
        parkingCharge = (BigDecimal) bundle.getSerializable("parkingCharge");
        String describe = bundle.getString("string");

        if (!TextUtils.isEmpty(describe)) {
            tv_describe.setText(describe);
        }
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
        isCreated = true;
        return view;
    }

    /**
     * Typed text clears all highlights and builds the cost formula from the typed number, while
     * the total sent upward stays zero. An emptied field re-applies position, which switchText(-1)
     * has already set to -1.
     */
    void handleEditState(String text) {
        if (!TextUtils.isEmpty(text)) {
            switchText(-1);
            setTotalPrice("0元");
            degree_cost.setText("电费(元):" + StringUtils.filterNumber(text) + "(时间) *1.2 (电费)");

        } else {
            switchText(position);
        }
    }

    /**
     * Forwards only while the parent's view pager is on item 0.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreated keeps this from running before onCreateView has filled textviews.
        if (isVisibleToUser && isCreated) {
            switchText(0);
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


    public EditText getEditText() {
        return editText;
    }

    /**
     * An index from 0 to 2 highlights that preset and builds the cost-formula label from its text.
     * -1 only clears the highlights. Every call then resets the total to zero. Any other index
     * throws at textviews[index].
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
            degree_cost.setText("电费(元):" + StringUtils.filterNumber(str) + "(时间) *1.2 (电费)");
        }
        setTotalPrice("0");
    }

    @Override
    public void initMoney() {

    }
}
