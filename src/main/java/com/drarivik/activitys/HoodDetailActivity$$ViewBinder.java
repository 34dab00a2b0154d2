/*
 * Wires the twelve views of a HoodDetailActivity into its package-private fields and clears them
 * again. bind looks up each view by resource id in the given source through the ButterKnife
 * Finder, which fails if the view is absent, then casts it to the field's type; unbind nulls the
 * same fields so the activity no longer holds its views. HoodDetailActivity.onCreate triggers bind
 * through ButterKnife.bind(this) right after setContentView, so the layout must already be
 * inflated and must contain every one of these ids.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.drarivik.R;

public class HoodDetailActivity$$ViewBinder<T extends com.drarivik.activitys.HoodDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id goes into the error message when a lookup or cast
   * fails, naming the field that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.electric_current, "field 'electric_current'");
    target.electric_current = finder.castView(view, R.id.electric_current, "field 'electric_current'");
    view = finder.findRequiredView(source, R.id.electric_power, "field 'electric_power'");
    target.electric_power = finder.castView(view, R.id.electric_power, "field 'electric_power'");
    view = finder.findRequiredView(source, R.id.electric_type, "field 'electric_type'");
    target.electric_type = finder.castView(view, R.id.electric_type, "field 'electric_type'");
    view = finder.findRequiredView(source, R.id.open_time, "field 'open_time'");
    target.open_time = finder.castView(view, R.id.open_time, "field 'open_time'");
    view = finder.findRequiredView(source, R.id.electric_cost, "field 'electric_cost'");
    target.electric_cost = finder.castView(view, R.id.electric_cost, "field 'electric_cost'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.service_cost, "field 'service_cost'");
    target.service_cost = finder.castView(view, R.id.service_cost, "field 'service_cost'");
    view = finder.findRequiredView(source, R.id.stop_cost, "field 'stop_cost'");
    target.stop_cost = finder.castView(view, R.id.stop_cost, "field 'stop_cost'");
    view = finder.findRequiredView(source, R.id.hood_name, "field 'hood_name'");
    target.hood_name = finder.castView(view, R.id.hood_name, "field 'hood_name'");
    view = finder.findRequiredView(source, R.id.charging_state, "field 'charging_state'");
    target.charging_state = finder.castView(view, R.id.charging_state, "field 'charging_state'");
    // hood_image is the one ImageView among the bound fields, so a view of another type under this
    // id fails at this cast rather than later.
    view = finder.findRequiredView(source, R.id.hood_image, "field 'hood_image'");
    target.hood_image = finder.castView(view, R.id.hood_image, "field 'hood_image'");
  }

  /**
   * Must clear exactly the fields bind sets; a field left out here would keep its View reachable
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_address = null;
    target.electric_current = null;
    target.electric_power = null;
    target.electric_type = null;
    target.open_time = null;
    target.electric_cost = null;
    target.tv_distance = null;
    target.service_cost = null;
    target.stop_cost = null;
    target.hood_name = null;
    target.charging_state = null;
    target.hood_image = null;
  }
}
