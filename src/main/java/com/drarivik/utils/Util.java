/*
 * Geographic and display helpers: great-circle distance, a GPS on/off check and dp-to-pixel
 * conversion.
 */
package com.drarivik.utils;

import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;
import android.util.TypedValue;

import com.amap.api.maps2d.model.LatLng;

public class Util {
    /** 两点间的距离(米) */
    public static float calcDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude), lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine formula on a sphere of radius 6,371,000 m; one degree of latitude along a
        // meridian gives about 111,195 m.
        return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static float dp2px(Resources res, float dp) {
        // E.g. 10 dp at density 2 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
