/*
 * Lists the user's cards and highlights the one last tapped. open turns a list position into a
 * data index, stores it and redraws, and getView compares each row's position with that index to
 * pick the background colour.
 */
package com.drarivik.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivik.AbsBaseAdapter;
import com.drarivik.R;
import com.drarivik.beans.MyCardID;

/**
 * 我的充电卡列表, 点击一行即选中该卡
 */
public class MyCardIdAdapter extends AbsBaseAdapter<MyCardID> {

    /** 选中的卡在数据中的位置; 没有选中时不小于卡的个数 */
    int lastOnClickPosition = Integer.MAX_VALUE;

    public MyCardIdAdapter(FragmentActivity activity, int resid) {
        super(activity, resid);
    }

    public int getLastOnClickPosition() {
        return lastOnClickPosition;
    }

    @Override
    public void open(int position) {
        int index = position - 1;// XListView 有头部
        // Taps on the header (index -1) or past the data are ignored and the selection stays; e.g.
        // a tap at list position 3 selects card index 2.
        if (index >= 0 && index < getCount()) {
            lastOnClickPosition = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are reused: a new row and ViewHolder are made only when no recycled view is given,
        // otherwise the holder stored in the tag is taken.
        if (view == null) {
            view = mInflater.inflate(R.layout.my_card_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_card_id = (TextView) view.findViewById(R.id.tv_card_id);
            viewHolder.tv_card_desc = (TextView) view.findViewById(R.id.tv_card_desc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyCardID card = getItem(position);
        viewHolder.tv_card_id.setText(card.cardId);
        viewHolder.tv_card_desc.setText(card.desc);
        // The background is set on every call, not just for the selected row, so a recycled row
        // that was highlighted goes back to white.
        view.setBackgroundColor(mActivity.getResources().getColor(
                position == lastOnClickPosition ? R.color.mine_card_selected : R.color.white));
        return view;
    }

    class ViewHolder {
        TextView tv_card_id;
        TextView tv_card_desc;
    }
}
