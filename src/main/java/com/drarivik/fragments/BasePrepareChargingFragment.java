/*
 * Abstract fragment base whose subclasses must implement initMoney; it also carries a
 * package-visible isCreated flag.
 */
package com.drarivik.fragments;

import android.support.v4.app.Fragment;

public abstract class BasePrepareChargingFragment extends Fragment {
    boolean isCreated;

    public abstract void initMoney();
}
