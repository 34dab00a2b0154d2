/*
 * Turns StationAppInfoVo items into station rows showing image, name, address, free and total
 * counts, and the distance when a saved location exists. Tapping a row calls open, which starts
 * HoodDetailActivity with the station id. Each row's goto button starts GPSNaviActivity with that
 * station's coordinates. Views are recycled through a ViewHolder kept in the view tag.
 */
package com.drarivik.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.drarivik.AbsBaseAdapter;
import com.drarivik.R;
import com.drarivik.activitys.GPSNaviActivity;
import com.drarivik.activitys.HoodDetailActivity;
import com.drarivik.beans.StationAppInfoVo;
import com.drarivik.utils.ImageLoaderUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;
import com.drarivik.utils.Util;

public class HoodListAdapter extends AbsBaseAdapter<StationAppInfoVo> {

    public HoodListAdapter(FragmentActivity activity, int resid) {
        super(activity, resid);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // holder from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.hood_list_item, null);
            viewHolder.button_goto = (TextView) view.findViewById(R.id.button_goto);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.hood_name = (TextView) view.findViewById(R.id.hood_name);
            viewHolder.tv_hood_address = (TextView) view.findViewById(R.id.tv_hood_address);
            viewHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            viewHolder.tv_free_hood = (TextView) view.findViewById(R.id.tv_free_hood);
            viewHolder.tv_total_hood = (TextView) view.findViewById(R.id.tv_total_hood);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.update(getItem(position));
        return view;
    }

    @Override
    public void open(int position) {
        // Positions above 0 move down by one before lookup, so position 3 opens item 2, and
        // positions 0 and 1 both open item 0.
        if (position > 0)
            position--;
        // A shifted position at or past getCount opens nothing.
        if (position < getCount()) {
            Intent intent = new Intent(mActivity, HoodDetailActivity.class);
            // The station id is sent under the extra key hoodId.
            intent.putExtra("hoodId", getItem(position).stationId);
            mActivity.startActivity(intent);
        }
    }

    class ViewHolder {
        TextView button_goto;
        ImageView iv_image;
        TextView hood_name;
        TextView tv_hood_address;
        TextView tv_distance;//4.8公里
        TextView tv_free_hood;//空闲20个
        TextView tv_total_hood;//50个电桩

        void update(final StationAppInfoVo info) {
            ImageLoaderUtils.loadImageByURL(info.stationImgUrl, iv_image, mActivity, R.drawable.pile120);

            tv_hood_address.setText(info.address);
            // The listener is replaced on every bind, so a recycled button navigates to the
            // station of the current row, captured through the final info.
            button_goto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, GPSNaviActivity.class);
                    intent.putExtra("startLa", info.pileLatitude);
                    intent.putExtra("endLa", info.pileLongitde);
                    mActivity.startActivity(intent);
                }
            });
            hood_name.setText(info.getName());
            // Both saved coordinates default to 0, and either one being 0 counts as no known
            // location, so the distance text is not set.
            float lastLatitude = PreferenceUtil.getInstance(mActivity).getFloat("last_latitude", 0);
            float lastLongitude = PreferenceUtil.getInstance(mActivity).getFloat("last_longitude", 0);
            if (lastLatitude != 0 && lastLongitude != 0) {
                LatLng start = new LatLng(lastLatitude, lastLongitude);
                // parseDouble throws when the station's latitude or longitude string is null or
                // not numeric.
                LatLng end = new LatLng(Double.parseDouble(info.pileLatitude), Double.parseDouble(info.pileLongitde));
                // The calcDistance result is divided by 1000 before formatting, so 4800 becomes
                // 4.8 and then gets the km suffix.
                tv_distance.setText(StringUtils.float2last2(Util.calcDistance(start, end) / 1000.0F)
                        + "km");
            }
            tv_free_hood.setText("空闲 " + info.freePileNum + " 个");
            tv_total_hood.setText("总 " + info.getPileNum() + " 个电桩");
        }
    }
}
