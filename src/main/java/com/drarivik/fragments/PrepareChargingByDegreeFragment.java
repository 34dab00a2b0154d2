/*
 * Lets the user pick an amount of electricity in units (度), either by tapping one of three preset
 * labels or by typing a number, and pushes the resulting electricity cost to the parent
 * PrepareChargringActivity. Unit prices for electricity, service and parking arrive as BigDecimal
 * arguments. Presets and typed input share one selection state: position holds the selected preset
 * index, and -1 means typed input with no preset highlighted. Both paths end in setTotalPrice,
 * which reports a total only while the parent's view pager shows page 1.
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

public class PrepareChargingByDegreeFragment extends BasePrepareChargingFragment implements View.OnClickListener {
	PrepareChargringActivity mParentActivity;
	@Bind(R.id.editText)
	EditText editText;
	@Bind(R.id.degree_cost)
	TextView degree_cost;
	@Bind(R.id.tv_service_cost)
	TextView tv_service_cost;
	@Bind(R.id.tv_stop_cost)
	TextView tv_stop_cost;
	TextView[] textviews;
	BigDecimal electricCharge, serviceCharge, parkingCharge;
	int position;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.charging_by_degree, null);
		// The host must be a PrepareChargringActivity; any other host fails this cast.
		mParentActivity = (PrepareChargringActivity) getActivity();
		textviews = new TextView[3];
		textviews[0] = (TextView) view.findViewById(R.id.tv_text1);
		textviews[1] = (TextView) view.findViewById(R.id.tv_text2);
		textviews[2] = (TextView) view.findViewById(R.id.tv_text3);
		// Registers this fragment for all three presets; onClick tells them apart by view id.
		for (int i = 0; i < textviews.length; i++) {
			position = i;
			textviews[i].setOnClickListener(this);
		}
		ButterKnife.bind(this, view);
		Bundle arguments = getArguments();
		// The arguments bundle must carry all three BigDecimal values; a missing bundle throws
		// here.
		electricCharge = (BigDecimal) arguments.getSerializable("electricCharge");
		serviceCharge = (BigDecimal) arguments.getSerializable("serviceCharge");
		parkingCharge = (BigDecimal) arguments.getSerializable("parkingCharge");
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
		// isCreated lets setUserVisibleHint skip view work when it is called before the views
		// exist.
		isCreated = true;
		return view;
	}

	/**
	 * Non-empty input clears every preset highlight and sets position to -1; empty input
	 * re-applies whatever index position holds, which is -1 right after typing.
	 */
	void handleEditState(String text) {
		if (!TextUtils.isEmpty(text)) {
			switchText(-1);
			setTotalPrice(text + "元");
			degree_cost.setText("电费(元):" + StringUtils.filterNumber(text) + "(度)*" + electricCharge + "(电费)");
		} else
			switchText(position);
	}

	void setTotalPrice(String text) {
		// On any pager page other than 1 this does nothing.
		if (mParentActivity.viewpager.getCurrentItem() == 1) {
			String degree = StringUtils.filterNumber(text);
			try {
				// When the filtered text is not a whole number, parseInt throws and the error is
				// only logged, leaving the total unchanged. Example: 30 units at an electricCharge
				// of 1.20 gives 36.00.
				BigDecimal degrees = BigDecimal.valueOf(Integer.parseInt(degree));
				BigDecimal total = electricCharge.multiply(degrees);
				PrepareChargringActivity activity = (PrepareChargringActivity) getActivity();
				activity.setPriceTotal(total.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}


		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible after creation, the first preset is selected and the
		// input is cleared.
		if (isVisibleToUser && isCreated) {
			switchText(0);
			editText.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_text1:
				// switchText runs first, so if clearing the input fires afterTextChanged with an
				// empty string, it re-applies this same index rather than an older one.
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
			default:
				break;
		}

	}

	@Override
	public void initMoney() {

	}

	public EditText getEditText() {
		return editText;
	}

	void switchText(int index) {
		// Set before the switch so an empty-input callback can restore this selection.
		position = index;
		switch (index) {
			// -1 stands for typed input: all three presets are drawn unchecked.
			case -1:
				textviews[0].setBackgroundResource(R.drawable.charging_bytime_unchecked);
				textviews[1].setBackgroundResource(R.drawable.charging_bytime_unchecked);
				textviews[2].setBackgroundResource(R.drawable.charging_bytime_unchecked);
				break;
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
			default:
				break;
		}
		// For a preset, the cost label and the total come from that label's own text, filtered to
		// its number.
		if (index != -1) {
			degree_cost.setText("电费(元):" + StringUtils.filterNumber(textviews[index].getText().toString()) + "(度)*" + electricCharge + "(电费)");
			setTotalPrice(textviews[index].getText().toString());
		}
	}
}
