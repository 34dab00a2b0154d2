/*
 * Connects OnChargingActivity's five view fields to their layout ids and routes clicks on the
 * end-charging view to endCharging(). bind finds each view by id in the source, casts it to the
 * field's type and stores it on the target. unbind clears the same five fields so the activity
 * stops holding the views.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;

public class OnChargingActivity$$ViewBinder<T extends OnChargingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the description string when the id is missing, so each of these
    // views must exist in the layout passed to bind.
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'donutProgress'");
    target.donutProgress = finder.castView(view, R.id.donut_progress, "field 'donutProgress'");
    view = finder.findRequiredView(source, R.id.tv_charginged, "field 'tv_charginged'");
    target.tv_charginged = finder.castView(view, R.id.tv_charginged, "field 'tv_charginged'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
    view = finder.findRequiredView(source, R.id.end_charging, "field 'end_charging' and method 'endCharging'");
    target.end_charging = finder.castView(view, R.id.end_charging, "field 'end_charging'");
    // The listener goes on the view just stored in end_charging; DebouncingOnClickListener ignores
    // rapid repeat taps before calling endCharging.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endCharging();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.donutProgress = null;
    target.tv_charginged = null;
    target.tv_time = null;
    target.tv_cost = null;
    target.end_charging = null;
  }
}
