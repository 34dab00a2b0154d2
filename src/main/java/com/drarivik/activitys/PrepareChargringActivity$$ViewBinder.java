/*
 * Connects the charge-preparation screen's views to its fields. bind looks up each required view
 * by id under source, casts it to the type of the matching field on target, and stores it there.
 * It also makes the start button call target.tv_start_charging(). unbind later clears those same
 * seven fields.
 */
package com.drarivik.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;
import com.drarivik.view.PagerSlidingTabStrip2;

public class PrepareChargringActivity$$ViewBinder<T extends com.drarivik.activitys.PrepareChargringActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks the id, findRequiredView fails with an error naming the quoted field, so
    // every id here must exist in whatever source holds. castView then converts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.tv_charing_pile_idcard, "field 'tv_charing_pile_idcard'");
    target.tv_charing_pile_idcard = finder.castView(view, R.id.tv_charing_pile_idcard, "field 'tv_charing_pile_idcard'");
    view = finder.findRequiredView(source, R.id.tv_charing_pile_type, "field 'tv_charing_pile_type'");
    target.tv_charing_pile_type = finder.castView(view, R.id.tv_charing_pile_type, "field 'tv_charing_pile_type'");
    view = finder.findRequiredView(source, R.id.tv_charing_pile_state, "field 'tv_charing_pile_state'");
    target.tv_charing_pile_state = finder.castView(view, R.id.tv_charing_pile_state, "field 'tv_charing_pile_state'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_start_charging, "field 'tv_start_charging' and method 'tv_start_charging'");
    target.tv_start_charging = finder.castView(view, R.id.tv_start_charging, "field 'tv_start_charging'");
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // sends one start-charge request rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tv_start_charging();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  /**
   * Only the field references are nulled; the click listener set in bind stays attached to the
   * view.
   */
  @Override public void unbind(T target) {
    target.tv_charing_pile_idcard = null;
    target.tv_charing_pile_type = null;
    target.tv_charing_pile_state = null;
    target.tv_price = null;
    target.tv_start_charging = null;
    target.tv_tag = null;
    target.tabs = null;
  }
}
