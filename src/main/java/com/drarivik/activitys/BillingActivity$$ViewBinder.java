/*
 * Looks up the eight TextViews of BillingActivity's settlement layout by id in the given source
 * and assigns them to the matching fields; unbind nulls the same eight fields so the activity no
 * longer holds the views.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.drarivik.R;

public class BillingActivity$$ViewBinder<T extends BillingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes findRequiredView throw, naming the field from
    // the quoted description, so layout ids and these fields must change together.
    view = finder.findRequiredView(source, R.id.tv_mycharing_card, "field 'tv_mycharing_card'");
    // castView casts to the field's declared TextView type and reports the same description if the
    // view is of another type.
    target.tv_mycharing_card = finder.castView(view, R.id.tv_mycharing_card, "field 'tv_mycharing_card'");
    view = finder.findRequiredView(source, R.id.tv_charing_pile_type, "field 'tv_charing_pile_type'");
    target.tv_charing_pile_type = finder.castView(view, R.id.tv_charing_pile_type, "field 'tv_charing_pile_type'");
    view = finder.findRequiredView(source, R.id.tv_charging, "field 'tv_charging'");
    target.tv_charging = finder.castView(view, R.id.tv_charging, "field 'tv_charging'");
    view = finder.findRequiredView(source, R.id.tv_outpower, "field 'tv_outpower'");
    target.tv_outpower = finder.castView(view, R.id.tv_outpower, "field 'tv_outpower'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_charging_total_time, "field 'tv_charging_total_time'");
    target.tv_charging_total_time = finder.castView(view, R.id.tv_charging_total_time, "field 'tv_charging_total_time'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
  }

  @Override
  public void unbind(T target) {
    // Nulling mirrors bind field for field; a field added to bind needs a matching line here.
    target.tv_mycharing_card = null;
    target.tv_charing_pile_type = null;
    target.tv_charging = null;
    target.tv_outpower = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_charging_total_time = null;
    target.tv_cost = null;
  }
}
