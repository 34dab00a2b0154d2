/*
 * Binds PrepareChargingByDegreeFragment's input box and three cost labels to its layout by id,
 * failing with an exception naming the field if any id is missing; unbind clears the same four
 * fields. The three preset labels are not bound here, since the fragment looks them up itself.
 */
package com.drarivik.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarivik.R;

public class PrepareChargingByDegreeFragment$$ViewBinder<T extends PrepareChargingByDegreeFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.degree_cost, "field 'degree_cost'");
    target.degree_cost = finder.castView(view, R.id.degree_cost, "field 'degree_cost'");
    view = finder.findRequiredView(source, R.id.tv_service_cost, "field 'tv_service_cost'");
    target.tv_service_cost = finder.castView(view, R.id.tv_service_cost, "field 'tv_service_cost'");
    view = finder.findRequiredView(source, R.id.tv_stop_cost, "field 'tv_stop_cost'");
    target.tv_stop_cost = finder.castView(view, R.id.tv_stop_cost, "field 'tv_stop_cost'");
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.degree_cost = null;
    target.tv_service_cost = null;
    target.tv_stop_cost = null;
  }
}
