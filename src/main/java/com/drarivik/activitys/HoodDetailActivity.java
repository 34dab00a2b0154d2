/*
 * Shows the details of one charging station whose id arrives as the "hoodId" intent extra.
 * onCreate inflates the layout, binds the views, stores the id and calls search, which posts a
 * "getstationinfo" request with that id to Constants.V3_URL. On success the JSON is parsed into
 * TheStationInfo, and its data fill the text views and load the station image. When a last
 * position is saved in preferences, a distance to the pile is also shown in kilometres.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.model.LatLng;
import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.beans.TheStationInfo;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.HttpUtils.OnFailed;
import com.drarivik.utils.HttpUtils.OnSucess;
import com.drarivik.utils.ImageLoaderUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;
import com.drarivik.utils.Util;

import java.util.HashMap;

public class HoodDetailActivity extends AbsActivity {
	@Bind(R.id.tv_address)
	TextView tv_address;
	@Bind(R.id.electric_current)
	TextView electric_current;
	@Bind(R.id.electric_power)
	TextView electric_power;
	@Bind(R.id.electric_type)
	TextView electric_type;
	@Bind(R.id.open_time)
	TextView open_time;// 开放时间
	@Bind(R.id.electric_cost)
	TextView electric_cost;
	@Bind(R.id.tv_distance)
	TextView tv_distance;
	@Bind(R.id.service_cost)
	TextView service_cost;// 服务费
	@Bind(R.id.stop_cost)
	TextView stop_cost;// 停车费
	@Bind(R.id.hood_name)
	TextView hood_name;
	@Bind(R.id.charging_state)
	TextView charging_state;//充电状态
	@Bind(R.id.hood_image)
	ImageView hood_image;
	/**
	 * Read once in onCreate; if the caller sent no "hoodId" extra it is null and goes into the
	 * request map as a null value.
	 */
	String stationId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hood_detail);
		// Binding must follow setContentView so the views exist, and it must precede search, whose
		// callback writes to these fields.
		ButterKnife.bind(this);
		setTitle("详情");
		stationId = getIntent().getStringExtra("hoodId");
		search();
	}

	void search() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("stationId", stationId);
		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(String response) {
				 // Any exception while parsing or filling views, such as a missing data object or
				 // an unparsable coordinate, is caught and printed; views set before the failure
				 // keep their new text and later ones keep their old text.
				 try{
					 TheStationInfo info= ParseJsonUtils.parseByGson(response,TheStationInfo.class);
					 tv_address.setText(info.data.address);
					 electric_cost.setText("电费 (元/度)  "+info.data.electricCharge);
					 electric_type.setText("电流类型:");
					 service_cost.setText("服务费 (元/度) "+info.data.serviceCharge);
					 stop_cost.setText("停车费 (元) "+info.data.parkingCharge);
					 // With freePileNum 3 and pileNum 10 this reads "充电状态:空闲 3 个  总 10 个", which
					 // is free piles against total piles.
					 charging_state.setText("充电状态:空闲 "+info.data.freePileNum+" 个  "+"总 "+info.data.pileNum+" 个");
					 open_time.setText("开放时间: 8:00-23:00");
					 electric_type.setText("电流类型:");
					 electric_power.setText("功率:");
					 electric_current.setText("电流:");
					 hood_name.setText(info.data.getName());
					 ImageLoaderUtils.loadImageByURL(info.data.stationImgUrl,
							hood_image, HoodDetailActivity.this,
							R.drawable.pile120);
					 // Position saved under last_latitude and last_longitude, with 0.0f as the
					 // default when a key is absent; the distance is computed only when both
					 // values are nonzero, otherwise tv_distance keeps its layout text.
					 float startLa=PreferenceUtil.getInstance(HoodDetailActivity.this).getFloat("last_latitude",0.0f);
					 float endLa=PreferenceUtil.getInstance(HoodDetailActivity.this).getFloat("last_longitude",0.0f);
					 if(startLa==0.0f||endLa==0.0f){
						 
					 }else{
						 LatLng startObj=new LatLng(startLa,endLa);
						 // The station's coordinates arrive as strings; a non-numeric value throws
						 // NumberFormatException, which the catch below absorbs.
						 LatLng end=new LatLng(Double.parseDouble(info.data.pileLatitude),Double.parseDouble(info.data.pileLongitde));
				     	 // The calcDistance result is divided by 1000 and suffixed with km, so
				     	 // 2345 becomes 2.345 before float2last2 formats it.
				     	 tv_distance.setText(StringUtils.float2last2(Util.calcDistance(startObj,end)/1000.0f)+"km");
					 }
				 }catch(Exception e){
					 e.printStackTrace();
				 }
			}
		};

		OnFailed onFailed = new OnFailed() {

			@Override
			public void onFailed(int status) {

			}
		};
		// The action name selects the server operation, and results come back only through the two
		// callbacks above.
		HttpUtils.post(this, Constants.V3_URL, input,
				"getstationinfo", sucess, onFailed);

	}

}
