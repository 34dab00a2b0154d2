/*
 * Assigns AllHoodListActivity's listview and tv_empty fields from views found by id in the given
 * source, failing on a missing id, and nulls both on unbind.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.drarivik.R;

public class AllHoodListActivity$$ViewBinder<T extends AllHoodListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.tv_empty = null;
  }
}
