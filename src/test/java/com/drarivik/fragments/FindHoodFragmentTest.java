/*
 * Tests the map tab of the main screen. A location fix handed to the fragment is saved and leads
 * to markers for nearby stations. Tapping a marker shows a dialog that leads to navigation or
 * station detail, and other controls lead to search and the full list. Further tests check that
 * markers return after detach and attach recreate the map view, and that GPS settings are offered
 * only when the created page becomes visible with GPS off. Helpers tap a marker on screen,
 * describe the last started screen, and build a fixed fix.
 */
package com.drarivik.fragments;

import android.content.Intent;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.drarivik.Backend;
import com.drarivik.MainActivity;
import com.drarivik.R;
import com.drarivik.beans.StationAppInfoVo;
import com.drarivik.utils.Constants;
import com.drarivik.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindHoodFragmentTest {

    @Before
    public void setUp() {
        Backend.SERVER.port();
    }

    /** A finger tap on the marker's icon, which stands above its position. */
    static void tap(MapView map, Marker marker) {
        // Projects the marker's position to screen pixels and taps 10 pixels above it. Down and up
        // are 50 ms apart at the same point.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        // Idling the main looper for a second lets the queued handling of the tap finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The screen started last and its extras, e.g. "HoodDetailActivity 1001". */
    static String next(MainActivity a, String... extras) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // getShortClassName gives the name relative to the package, such as
        // .activitys.GPSNaviActivity; an extra that is missing adds null.
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName());
        for (String e : extras) s.append(' ').append(i.getStringExtra(e));
        return s.toString();
    }

    /** The fix the location device hands the map's location source: 天安门. */
    static AMapLocation fix() {
        AMapLocation fix = new AMapLocation(new Location("gps"));
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // Error code 0 marks the fix as a successful one.
        fix.setErrorCode(0);
        return fix;
    }

    @Test
    public void aMapViewMadeAgainMarksTheStationsOfTheNextFix() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindHoodFragment f = (FindHoodFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        f.onLocationChanged(fix());
        Backend.await(() -> f.markers.size() == 10);
        Marker old = f.markers.get(0);
        FragmentManager fm = a.getSupportFragmentManager();
        // Detaching and then attaching recreates the fragment's view and its MapView. The next fix
        // must then put new markers on the new map.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        f.onLocationChanged(fix());
        Backend.await(() -> f.markers.size() == 10 && f.markers.get(0) != old);
        tap((MapView) a.findViewById(R.id.map), f.markers.get(0));
        // The dialog shows when the new first marker is tapped on the new map.
        assertTrue(f.mRecommendDialog.isShowing());
    }

    @Test
    public void theGpsSettingsAreOfferedOnlyForAVisibleCreatedPage() {
        // Setting the hint on a fragment that has no view yet must not fail.
        new FindHoodFragment().setUserVisibleHint(true); // a pager's hint before the view exists
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FindHoodFragment f = (FindHoodFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        // Hiding the page starts nothing; only becoming visible with GPS off opens the location
        // settings.
        f.setUserVisibleHint(false);
        assertNull(shadowOf(a).getNextStartedActivity());
        f.setUserVisibleHint(true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void aFixMarksNearbyStationsAndAMarkersDialogLeadsToNaviAndDetail() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindHoodFragment f = (FindHoodFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        f.onLocationChanged(fix());
        // The fix is saved to preferences as floats.
        assertEquals(39.9087f, PreferenceUtil.getInstance(a).getFloat(Constants.LATITUDE, 0f), 0f);
        assertEquals(116.3975f, PreferenceUtil.getInstance(a).getFloat(Constants.LONGITUDE, 0f), 0f);
        // Waits until the first page of markers is shown.
        Backend.await(() -> f.markers.size() == 10); // 11 stations within 50 km, the first page of 10
        Marker nearest = f.markers.get(0);
        assertEquals("1001", ((StationAppInfoVo) nearest.getObject()).stationId);

        tap((MapView) a.findViewById(R.id.map), nearest);
        assertTrue(f.mRecommendDialog.isShowing());
        assertEquals("王府井充电站", f.tv_station_name.getText().toString());
        assertEquals("北京市东城区王府井大街88号", f.tv_station_address.getText().toString());
        // 1.24km is the distance from the fix to the station as the dialog shows it.
        assertEquals("1.24km", f.tv_station_distance.getText().toString());
        assertEquals("空闲3个电桩", f.tv_free_hood.getText().toString());
        f.tv_goto_navi.performClick();
        // next with startLa and endLa gives the class name followed by the values of those two
        // extras.
        assertEquals(".activitys.GPSNaviActivity 39.9140 116.4103", next(a, "startLa", "endLa"));
        f.tv_goto_detail.performClick();
        assertEquals(".activitys.HoodDetailActivity 1001", next(a, "hoodId"));

        a.findViewById(R.id.editView).performClick();
        assertEquals(".activitys.SearchHoodActivity", next(a));
        a.findViewById(R.id.all_hood).performClick();
        assertEquals(".activitys.AllHoodListActivity", next(a));
    }
}
