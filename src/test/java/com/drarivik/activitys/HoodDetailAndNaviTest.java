/*
 * Checks the station detail screen and the navigation screen under Robolectric, with data served
 * by Backend.SERVER. detail() opens a station and waits until its name has loaded; navi() opens
 * the map with a target position. Whether a distance appears depends on
 * AllHoodListActivityTest.savePosition having stored a position earlier in the same test, so tests
 * that skip it see no distance.
 */
package com.drarivik.activitys;

import android.content.Intent;

import com.drarivik.Backend;
import com.drarivik.R;
import com.amap.api.maps2d.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HoodDetailAndNaviTest {

    @Before
    public void setUp() {
        // Called only for its effect on the shared server; nothing from it is kept.
        Backend.SERVER.port();
    }

    static HoodDetailActivity detail(String stationId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HoodDetailActivity.class).putExtra("hoodId", stationId);
        HoodDetailActivity a = Robolectric.buildActivity(HoodDetailActivity.class, i).setup().get();
        // The name is filled only after the station answer arrives, so the fields are read after
        // this wait.
        Backend.await(() -> a.hood_name.getText().length() > 0);
        return a;
    }

    static GPSNaviActivity navi(String latitude, String longitude) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GPSNaviActivity.class)
                .putExtra("startLa", latitude).putExtra("endLa", longitude);
        return Robolectric.buildActivity(GPSNaviActivity.class, i).setup().get();
    }

    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheStationsPricesCountsAndDistance() {
        AllHoodListActivityTest.savePosition(RuntimeEnvironment.getApplication());
        HoodDetailActivity a = detail("1003");
        assertEquals("国贸充电站", a.hood_name.getText().toString());
        assertEquals("北京市朝阳区建国门外大街1号", a.tv_address.getText().toString());
        assertEquals("电费 (元/度)  1.30", a.electric_cost.getText().toString());
        assertEquals("服务费 (元/度) 0.90", a.service_cost.getText().toString());
        assertEquals("停车费 (元) 8.00", a.stop_cost.getText().toString());
        assertEquals("充电状态:空闲 3 个  总 5 个", a.charging_state.getText().toString());
        // The distance is measured from the position savePosition stored.
        assertEquals("5.31km", a.tv_distance.getText().toString());
    }

    @Test
    public void naviMarksThePositionAndTheStationWithTheStraightDistance() {
        AllHoodListActivityTest.savePosition(RuntimeEnvironment.getApplication());
        GPSNaviActivity a = navi("39.9140", "116.4103");
        List<Marker> markers = a.mapView.getMap().getMapScreenMarkers();
        // One marker for the saved position and one for the station.
        assertEquals(2, markers.size());
        assertEquals("直线距离 1.24km", text(a, R.id.tv_distance));
        assertEquals(39.9140, a.mapView.getMap().getCameraPosition().target.latitude, 1e-4);
    }

    @Test
    public void aDistanceShowsOnlyWithASavedPosition() {
        // No position saved in this test, so the detail screen leaves the distance empty.
        assertEquals("", detail("1003").tv_distance.getText().toString());
        GPSNaviActivity n = navi("39.9140", "116.4103");
        // Without a saved position only the station is marked, and the distance line says the
        // position is unknown.
        assertEquals(1, n.mapView.getMap().getMapScreenMarkers().size());
        assertEquals("未获取到当前位置", text(n, R.id.tv_distance));
    }
}
