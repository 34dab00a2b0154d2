/*
 * ButterKnife binder that looks up the required listview view in the source, casts it and assigns
 * it to the fragment's listview field; unbind sets that field back to null.
 */
package com.drarivik.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.drarivik.R;

import me.maxwin.view.XListView;

public class InComeAndExpenditureDetailFragment$$ViewBinder<T extends InComeAndExpenditureDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
  }
}
