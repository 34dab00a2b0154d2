/*
 * Generic adapter base that keeps items in an ArrayList and registers itself as data source and
 * click listener on a ListView, GridView or Gallery through initializedSetters. Item clicks pass a
 * debounce in onItemClick before reaching the abstract open, and long clicks store the position in
 * selection through showPopMenu. The resid and which values are stored for subclasses, and
 * building item views is left to them.
 */
package com.drarivik;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.drarivik.utils.PLog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T> extends BaseAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        DialogInterface.OnClickListener {

    static final String TAG = "AbsBaseAdapter";

    /**
     * Final, so every mutator changes this one list in place; none of them notifies the attached
     * view, which refreshes only after notifyDataSetChanged.
     */
    protected final ArrayList<T> mDataHolders = new ArrayList<>();
    protected LayoutInflater mInflater;
    protected FragmentActivity mActivity;
    protected int resid;
    protected int which;
    public static final int WHICH_DEFAULT = 0;
    protected int selection = 0;
    public int lastClickPosition;
    public long lastClickTime;

    public AbsBaseAdapter(FragmentActivity activity, int resid) {
        this(activity, resid, WHICH_DEFAULT);
    }

    public AbsBaseAdapter(FragmentActivity activity, int resid, int which) {
        this.resid = resid;
        this.which = which;
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
    }


    public void addHolders(List<T> holders) {
        addHolders(holders, false);
    }
    /**
     * ArrayList itself throws IndexOutOfBoundsException when index is outside 0 to size.
     */
    public void addHolders(T holder,int index) {
        mDataHolders.add(index,holder);
    }
    /**
     * Accepts index equal to size to append; for example, with 3 items, indexes 0 to 3 pass and 4
     * throws.
     */
    public void addHolders(List<T> holders, int index) {
        if (index < 0 || index > mDataHolders.size())
            throw new RuntimeException("index 不符合规则");
        mDataHolders.addAll(index, holders);
    }

    /**
     * A null list is ignored entirely, so clear=true with null keeps the old items; clear=true
     * with an empty list leaves the adapter empty.
     */
    public void addHolders(List<T> holders, boolean clear) {
        if (holders != null) {
            if (clear) {
                mDataHolders.clear();
            }
            mDataHolders.addAll(holders);
            PLog.v(TAG, "The size of holders is " + mDataHolders.size());
        }
    }

    public void update() {

    }


    public void clear() {
        if (mDataHolders != null) {
            mDataHolders.clear();
        }
    }

    @Override
    public int getCount() {
        return mDataHolders.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // still throws.
        return mDataHolders.size() > 0 ? mDataHolders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

    }

    public boolean hasDatas() {
        return this.mDataHolders != null && this.mDataHolders.size() > 0;
    }

    public void initializedSetters(Gallery gallery) {
        gallery.setAdapter(this);
        gallery.setOnItemClickListener(this);
        gallery.setOnItemLongClickListener(this);
    }

    /**
     * No long-click listener is set here, so showPopMenu is never reached from a grid.
     */
    public void initializedSetters(GridView gridView) {
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(this);
    }


    public void initializedSetters(ListView listView) {
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A repeat click on the same position within 800 ms is dropped, while a different position
        // opens at once. For example, clicks on row 2 at 0 ms and 500 ms open once, and a third at
        // 900 ms opens again, because the dropped click did not move lastClickTime.
        if ((lastClickPosition != position) || (SystemClock.elapsedRealtime() - lastClickTime) >= 800) {
            this.lastClickPosition = position;
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.open(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.showPopMenu(position);
        return true;
    }

    /**
     * Receives each item click that passes the debounce.
     */
    public abstract void open(int position);

    public T removeHolder(int position) {
        return mDataHolders.remove(position);
    }

    /**
     * The base version only records the long-pressed position in selection.
     */
    protected void showPopMenu(int position) {
        this.selection = position;
    }

}
