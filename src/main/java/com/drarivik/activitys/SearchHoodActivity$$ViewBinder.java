/*
 * Binds the activity's listview field to the view with id listview through ButterKnife, failing
 * when that view is absent, and sets the field back to null on unbind.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.drarivik.R;

public class SearchHoodActivity$$ViewBinder<T extends SearchHoodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
