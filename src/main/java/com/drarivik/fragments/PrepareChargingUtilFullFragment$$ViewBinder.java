/*
 * Binds PrepareChargingUtilFullFragment's single description label by id, failing with the field
 * name if the label is missing or is not a TextView, and sets it back to null on unbind.
 */
package com.drarivik.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarivik.R;

public class PrepareChargingUtilFullFragment$$ViewBinder<T extends PrepareChargingUtilFullFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = finder.castView(view, R.id.tv_describe, "field 'tv_describe'");
  }

  @Override public void unbind(T target) {
    target.tv_describe = null;
  }
}
