/*
 * ButterKnife view binder for MainActivity. bind looks up the four tab icons and stores them in
 * the activity's fields, then gives the four tab containers debounced click listeners that call
 * the matching ll_tag method. Each required lookup fails with a message naming the field or method
 * when the view is absent. unbind clears only the icon fields, and the click listeners stay on
 * their views.
 */
package com.drarivik;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_hood, "field 'iv_hood'");
    target.iv_hood = finder.castView(view, R.id.iv_hood, "field 'iv_hood'");
    view = finder.findRequiredView(source, R.id.iv_service, "field 'iv_service'");
    target.iv_service = finder.castView(view, R.id.iv_service, "field 'iv_service'");
    view = finder.findRequiredView(source, R.id.iv_mine, "field 'iv_mine'");
    target.iv_mine = finder.castView(view, R.id.iv_mine, "field 'iv_mine'");
    view = finder.findRequiredView(source, R.id.iv_charging, "field 'iv_charging'");
    target.iv_charging = finder.castView(view, R.id.iv_charging, "field 'iv_charging'");
    view = finder.findRequiredView(source, R.id.ll_tag0, "method 'll_tag0'");
    // DebouncingOnClickListener drops taps that follow too quickly after the previous one, so a
    // rapid burst on the tabs runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag0();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tag1, "method 'll_tag1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag1();
      }
    });
    // Wired before ll_tag2; in MainActivity, ll_tag3 selects position 2 and ll_tag2 selects
    // position 3.
    view = finder.findRequiredView(source, R.id.ll_tag3, "method 'll_tag3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag3();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tag2, "method 'll_tag2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag2();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_hood = null;
    target.iv_service = null;
    target.iv_mine = null;
    target.iv_charging = null;
  }
}
