/*
 * Marks a charging station and, when known, the user's saved location on a 2D map, and shows the
 * straight-line distance between them in kilometres. The station coordinates arrive as string
 * extras, and the user's coordinates are read from preferences that other screens stored. The
 * MapView is forwarded the create, resume, pause, save and destroy calls of the activity.
 */
package com.drarivik.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.utils.Constants;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;
import com.drarivik.utils.Util;

/**
 * 导航:地图上标出当前位置和充电站,显示直线距离
 * extras: "startLa" = 充电站纬度, "endLa" = 充电站经度
 */
public class GPSNaviActivity extends AbsActivity {

    MapView mapView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_navi);
        setTitle("导航");
        mapView = (MapView) findViewById(R.id.map);
        // Forwarded before getMap so the map view can set itself up and restore any saved state.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        // A missing extra (null) or non-numeric text makes parseDouble throw, so the screen fails
        // to open.
        LatLng end = new LatLng(Double.parseDouble(getIntent().getStringExtra("startLa")),
                Double.parseDouble(getIntent().getStringExtra("endLa")));
        aMap.addMarker(new MarkerOptions().position(end).title("充电站")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.animationlocation1)));
        TextView tv_distance = (TextView) findViewById(R.id.tv_distance);
        // 0f is returned when nothing was stored, and it doubles as the "unknown" marker tested
        // below.
        float latitude = PreferenceUtil.getInstance(this).getFloat(Constants.LATITUDE, 0f);
        float longitude = PreferenceUtil.getInstance(this).getFloat(Constants.LONGITUDE, 0f);
        // A stored coordinate of exactly 0 on either axis is treated as no location, so no user
        // marker is added.
        if (latitude != 0 && longitude != 0) {
            LatLng start = new LatLng(latitude, longitude);
            aMap.addMarker(new MarkerOptions().position(start).title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
            // calcDistance gives metres, so dividing by 1000 gives kilometres; e.g. 12345.6 m
            // becomes 12.35 km.
            tv_distance.setText("直线距离 " + StringUtils.float2last2(Util.calcDistance(start, end) / 1000) + "km");
        } else {
            tv_distance.setText("未获取到当前位置");
        }
        // Centres on the station at zoom 12 whether or not the user's own marker was added.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 12));
    }

    /**
     * Each lifecycle call runs the activity's own handling first and then passes it on to the
     * MapView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
