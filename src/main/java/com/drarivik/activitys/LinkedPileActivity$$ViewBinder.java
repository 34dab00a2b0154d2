/*
 * Binds the single iv_scan view of a LinkedPileActivity by resource id, failing if it is missing,
 * and clears the field again on unbind so the activity stops referencing that view.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.drarivik.R;

public class LinkedPileActivity$$ViewBinder<T extends com.drarivik.activitys.LinkedPileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
    target.iv_scan = finder.castView(view, R.id.iv_scan, "field 'iv_scan'");
  }

  @Override public void unbind(T target) {
    target.iv_scan = null;
  }
}
