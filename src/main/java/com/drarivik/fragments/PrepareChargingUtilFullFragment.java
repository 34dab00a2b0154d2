/*
 * Shows a page with only a description label. It inflates its layout, binds the label and fills it
 * from the "string" argument when that argument is not empty.
 */
package com.drarivik.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.R;

public class PrepareChargingUtilFullFragment extends BasePrepareChargingFragment {

    @Bind(R.id.tv_describe)
    TextView tv_describe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.charging_by_utilfull, null);
        ButterKnife.bind(this, view);
        // getArguments() must not be null here. An empty description keeps the layout's own text.
        String describe = getArguments().getString("string");
        if (!TextUtils.isEmpty(describe)) {
            tv_describe.setText(describe);
        }
        return view;
    }

    @Override
    public void initMoney() {

    }
}
