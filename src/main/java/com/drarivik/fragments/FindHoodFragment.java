/*
 * Map screen that shows the device location on an AMap view and puts markers for nearby stations
 * on it. Each successful location fix is saved to preferences. The first good fix after the view
 * is created triggers one querystation request, and every returned station becomes a marker that
 * carries its StationAppInfoVo. Tapping a marker opens a reused bottom dialog with the station's
 * details. The dialog's distance comes from the saved location, and its buttons start navigation
 * or the detail screen. The fragment forwards lifecycle calls to the MapView and starts or stops
 * the location client through the LocationSource activate/deactivate pair.
 */
package com.drarivik.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.drarivik.R;
import com.drarivik.activitys.AllHoodListActivity;
import com.drarivik.activitys.GPSNaviActivity;
import com.drarivik.activitys.HoodDetailActivity;
import com.drarivik.activitys.SearchHoodActivity;
import com.drarivik.beans.StationAppInfoVo;
import com.drarivik.beans.TheAllHoodBeans;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.Constants;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ImageUtils;
import com.drarivik.utils.PLog;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;
import com.drarivik.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the map's location source, location listener, marker and info-window callbacks
 * itself, so setUpMap registers this instance for all of them.
 */
public class FindHoodFragment extends Fragment implements
        View.OnClickListener, LocationSource,
        AMapLocationListener, AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

    /**
     * Page size sent as the "rows" parameter of each station search.
     */
    public static final int ROWS = 10;
    private AMap aMap;
    private MapView mapView;
    /**
     * Set in activate and cleared in deactivate; onLocationChanged forwards fixes to the map's
     * blue dot only while this is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so each activate after a
     * pause builds a fresh client and option.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    EditText editView;
    Activity mContext;
    Dialog mRecommendDialog;
    View popView;
    TextView tv_station_name,tv_station_address,tv_station_distance,tv_free_hood,tv_open_time;
    TextView tv_goto_navi,tv_goto_detail;
    /**
     * Updated on every successful fix; search() reads the saved preference values instead of these
     * fields.
     */
    double longitude;
    double latitude;
    /**
     * Sent as the "page" parameter; nothing in this class changes it, so each search asks for page
     * 1.
     */
    private int currentPage = 1;
    String keywords;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_hood_fragment, null);
        view.findViewById(R.id.editView).setOnClickListener(this);
        view.findViewById(R.id.all_hood).setOnClickListener(this);
        mContext = getActivity();
        editView = (EditText) view.findViewById(R.id.editView);
        mapView = (MapView) view.findViewById(R.id.map);
        // The MapView must get onCreate before init() calls getMap on it.
        mapView.onCreate(savedInstanceState);
        init();
        return view;
    }

    /**
     * Guards search() so only the first successful fix triggers a request; the failure callback
     * and onDestroyView reset it to allow another search.
     */
    boolean isSearched = false;
    /**
     * Fetches and configures the map only when aMap is null, which is the case on first creation
     * and after onDestroyView clears it.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见且视图已创建时才检查GPS
        if (isVisibleToUser && mContext != null && !Util.isGpsEnable(mContext)) {
            AvToast.makeText(mContext, "GPS没有打开,请打开GPS");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity handles the location settings action, the exception is swallowed and
            // only the toast remains.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        }
    }

    /**
     * Opens the search screen with the current edit text under the "keys" extra.
     */
    void toHoodListActivity() {
        Intent intent = new Intent(mContext, SearchHoodActivity.class);
        intent.putExtra("keys", editView.getEditableText().toString());
        startActivity(intent);
    }

    /**
     * The dialog and its views are built once, on the first call. Every call then rebinds the
     * texts and both click listeners to the given station, so the buttons always act on the last
     * station shown.
     */
    void showRecommendDialog(final StationAppInfoVo vo) {
        if (mRecommendDialog == null) {
            mRecommendDialog = new Dialog(mContext, R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            // 让dialog 的动画起作用
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();

            wl.x = 0;
            wl.y = mContext.getWindowManager().getDefaultDisplay().getHeight();

            // 传递给window让改变生效
            mRecommendDialog.onWindowAttributesChanged(wl);
            mRecommendDialog.setCanceledOnTouchOutside(true);
            // 将布局设置给Dialog
            popView = LayoutInflater.from(mContext).inflate(R.layout.hood_detail_dialog, null);
            tv_station_name = (TextView) popView.findViewById(R.id.tv_station_name);
            tv_station_address = (TextView) popView.findViewById(R.id.tv_station_address);
            tv_station_distance = (TextView) popView.findViewById(R.id.tv_station_distance);
            tv_free_hood = (TextView) popView.findViewById(R.id.tv_free_hood);
            tv_open_time = (TextView) popView.findViewById(R.id.tv_open_time);
            tv_goto_navi = (TextView) popView.findViewById(R.id.tv_goto_navi);
            tv_goto_detail = (TextView) popView.findViewById(R.id.tv_goto_detail);
        }
        tv_station_name.setText(vo.name);
        tv_station_address.setText(vo.address);
        // A stored value of 0 is treated as "no saved location". In that case the distance text is
        // not updated and keeps whatever the reused dialog showed before.
        float lastLatitude = PreferenceUtil.getInstance(mContext).getFloat("last_latitude", 0);
        float lastLongitude = PreferenceUtil.getInstance(mContext).getFloat("last_longitude", 0);
        if (lastLatitude != 0 && lastLongitude != 0) {
            LatLng start = new LatLng(lastLatitude, lastLongitude);
            // The station coordinates are strings; a non-numeric value makes parseDouble throw out
            // of this method and out of onMarkerClick.
            LatLng end = new LatLng(Double.parseDouble(vo.pileLatitude), Double.parseDouble(vo.pileLongitde));
            float distance = Util.calcDistance(start, end);
            // calcDistance's result is divided by 1000 for the km label and formatted by
            // float2last2.
            tv_station_distance.setText(StringUtils.float2last2(distance / 1000) + "km");
        }
        tv_free_hood.setText("空闲" + vo.freePileNum + "个电桩");
        tv_goto_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GPSNaviActivity.class);
                // The navigation screen receives the station's latitude as "startLa" and its
                // longitude as "endLa".
                intent.putExtra("startLa", vo.pileLatitude);
                intent.putExtra("endLa", vo.pileLongitde);
                startActivity(intent);
            }
        });
        tv_goto_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HoodDetailActivity.class);
                intent.putExtra("hoodId", vo.stationId);
                startActivity(intent);
            }
        });

        // Each call sets the content view again, with a width equal to the current display width
        // and a height that wraps the content.
        mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecommendDialog.show();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Styles the location dot and accuracy circle, makes this fragment the location source and
        // registers this fragment for every map callback it implements.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        final UiSettings setting = aMap.getUiSettings();
        // The location source must be set before setMyLocationEnabled(true) so that the map has
        // something to activate.
        aMap.setLocationSource(this);// 设置定位监听
        setting.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        setting.setScaleControlsEnabled(true);
        setting.setZoomPosition(13);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false
        aMap.setOnMarkerDragListener(FindHoodFragment.this);
        aMap.setOnMapLoadedListener(FindHoodFragment.this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        // The search box opens the search screen without passing any text; the all-stations button
        // opens the full list.
        switch (view.getId()) {
            case R.id.editView:
                Intent intent = new Intent(mContext, SearchHoodActivity.class);
                startActivity(intent);
                break;
            case R.id.all_hood:
                Intent intent1 = new Intent(mContext, AllHoodListActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-activates only if a listener is still held here; otherwise the map is left to request
        // activation.
        if (mListener != null) {
            activate(mListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop on every pause, and the client is destroyed rather than just
        // stopped.
        deactivate();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建时重新取新地图并重新搜索
        aMap = null;
        isSearched = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed here rather than in onDestroyView.
        mapView.onDestroy();
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are ignored because mListener is null then.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                // Stored as floats, so search() and the dialog distance work with reduced
                // precision.
                PreferenceUtil.getInstance(getActivity()).saveFloat("last_latitude", (float) amapLocation.getLatitude());

                PreferenceUtil.getInstance(getActivity()).saveFloat("last_longitude", (float) amapLocation.getLongitude());
                longitude = amapLocation.getLongitude();
                // Flipping the flag right after the call stops later fixes from sending more
                // requests while this one is in flight.
                if (!isSearched) {
                    search();
                    isSearched = !isSearched;
                }
                PLog.e("getLocationDetail:"+amapLocation.getLocationDetail()+"纬度:"+amapLocation.getLatitude()+"精度:"+amapLocation.getLongitude());
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求
        mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any late fix a no-op in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods return null, which leaves the info window to the map's default.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapLoaded() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(Constants.BEIJING).build();

        // Once the map has loaded, only the zoom changes, to level 13; the camera target stays
        // where it is.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (marker != null) {
            // The object was attached in search() when the marker was created.
            final StationAppInfoVo vo = (StationAppInfoVo) marker.getObject();
            showRecommendDialog(vo);
        }
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            // Only markers that already have an icon list are reset, and the tapped marker is
            // skipped so it is not reset before it gets new frames.
            if (m.getIcons() != null && !m.equals(marker)) {
                m.setIcon(BitmapDescriptorFactory
                        .fromBitmap(bitmapDescriptor(getResources(), R.drawable.animationlocation1)));
            }
        }
        // Frames 2 to 8 form the tapped marker's animation, with the frame period set in search().
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        Resources res = getResources();
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation2)));
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation3)));
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation4)));
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation5)));
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation6)));
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation7)));
        giflist.add(BitmapDescriptorFactory
                .fromBitmap(bitmapDescriptor(res, R.drawable.animationlocation8)));
        marker.setIcons(giflist);
        return false;
    }

    /**
     * Decodes the drawable and scales it to 0.9 of its decoded size for marker icons.
     */
    public static Bitmap bitmapDescriptor(Resources res, int resId) {
        return ImageUtils.scaleBitmap(0.9f,
                BitmapFactory.decodeResource(res, resId));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    ArrayList<ImageView> imageViews;
    /**
     * Cleared and refilled by each successful search response; onMarkerClick walks it to reset
     * icons.
     */
    ArrayList<Marker> markers = new ArrayList<>();

    /**
     * Builds the request from the saved location, where 0 means nothing has been saved yet. For
     * example, a longitude of 116.4 and a latitude of 39.9 give keywords "116.4A39.9A50000".
     */
    void search() {
        float latitude = PreferenceUtil.getInstance(mContext).getFloat("last_latitude", 0.0f);
        float longitude = PreferenceUtil.getInstance(mContext).getFloat("last_longitude", 0.0f);
        HashMap<String, String> input = new HashMap<>();
        input.put("searchtype", "10");
        input.put("keywords", longitude + "A" + latitude + "A" + 50000);
        input.put("rows", String.valueOf(ROWS));
        input.put("page", "" + currentPage);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    TheAllHoodBeans bean = ParseJsonUtils.parseByGson(response, TheAllHoodBeans.class);
                    // A response without data or rows leaves both the list and the map unchanged.
                    if (bean.data != null && bean.data.rows != null) {
                        int len = bean.data.rows.size();
                        // Only the tracking list is cleared; markers from earlier responses are
                        // not removed from the map here.
                        markers.clear();
                        for (int i = 0; i < len; i++) {
                            StationAppInfoVo station = bean.data.rows.get(i);
                            MarkerOptions markerOption = new MarkerOptions();
                            // A malformed coordinate throws into the catch below, and the markers
                            // already added for earlier rows stay in place.
                            markerOption.position(
                                    new LatLng(Double.parseDouble(station.getPileLatitude()), Double.parseDouble(station.pileLongitde)))
                                    .icon(BitmapDescriptorFactory
                                            .fromBitmap(bitmapDescriptor(getResources(), R.drawable.animationlocation1)));

                            markerOption.draggable(false);
                            markerOption.period(1);
                            Marker marker = aMap.addMarker(markerOption);
                            marker.setObject(station);
                            markers.add(marker);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AvToast.makeText(mContext, "加载失败");
                }
                PLog.e("response" + response);

            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                // 下次定位时重新搜索
                isSearched = false;
            }
        };
        // The response and failure callbacks above are passed along with the V3 station URL and
        // the "querystation" method.
        HttpUtils.post(mContext, Constants.V3_URL, input, "querystation", sucess, onFailed);
    }
}
