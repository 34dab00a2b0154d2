/*
 * Fills a list with bill rows, and each BillBaseBean shows its type, time, signed amount and
 * balance. Rows reuse their inflated view through a ViewHolder kept in the view tag. The two
 * amount colors are read once in the constructor and stored in fields.
 */
package com.drarivik.adapter;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivik.AbsBaseAdapter;
import com.drarivik.R;
import com.drarivik.beans.BillBaseBean;

public class ConsumptionAdapter extends AbsBaseAdapter<BillBaseBean> {

    public ConsumptionAdapter(FragmentActivity activity, int resid) {
        super(activity, resid);
        Resources resources = mActivity.getResources();
        theme_blue = resources.getColor(R.color.theme_blue);
        yellow = resources.getColor(R.color.yellow);
    }

    @Override
    public void open(int position) {
        if (position > 0)
            position--;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in; otherwise the holder stored
        // in the tag is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.bill_income_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            viewHolder.tv_consume_type = (TextView) view.findViewById(R.id.tv_consume_type);
            viewHolder.tv_consume_time = (TextView) view.findViewById(R.id.tv_consume_time);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.update(getItem(position));
        return view;
    }

    class ViewHolder {
        TextView tv_consume_type;
        TextView tv_balance;
        TextView tv_consume_time;
        TextView tv_money;

        void update(BillBaseBean bill) {
            // dataType 1 is spending, shown with its end time, a minus sign and blue. dataType 2
            // is a top-up, shown with its time, a plus sign and yellow. Example: money "30" shows
            // as -30元 or +30元.
            if (bill.dataType == 1) {
                tv_consume_type.setText("消费费用");
                tv_consume_time.setText(bill.endTime);
                tv_money.setText("-" + bill.money + "元");
                tv_money.setTextColor(theme_blue);
            } else if (bill.dataType == 2) {
                tv_consume_time.setText(bill.time);
                tv_consume_type.setText("充值费用");
                tv_money.setText("+" + bill.money + "元");
                tv_money.setTextColor(yellow);
            }
            // The balance is written for every bill; for any other dataType the other three views
            // keep what a recycled row last showed.
            tv_balance.setText("余额:" + bill.balance + "元");
        }
    }

    /**
     * Colors resolved from resources in the constructor and read by every ViewHolder.update.
     */
    int theme_blue, yellow;
}
