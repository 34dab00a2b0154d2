package com.drarivik;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_hood, "field 'iv_hood'");
    target.iv_hood = (ImageView) finder.castView(view, R.id.iv_hood, "field 'iv_hood'");
    view = (View) finder.findRequiredView(source, R.id.iv_service, "field 'iv_service'");
    target.iv_service = (ImageView) finder.castView(view, R.id.iv_service, "field 'iv_service'");
    view = (View) finder.findRequiredView(source, R.id.iv_mine, "field 'iv_mine'");
    target.iv_mine = (ImageView) finder.castView(view, R.id.iv_mine, "field 'iv_mine'");
    view = (View) finder.findRequiredView(source, R.id.iv_charging, "field 'iv_charging'");
    target.iv_charging = (ImageView) finder.castView(view, R.id.iv_charging, "field 'iv_charging'");
    view = (View) finder.findRequiredView(source, R.id.ll_tag0, "method 'll_tag0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag0();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_tag1, "method 'll_tag1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_tag3, "method 'll_tag3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ll_tag3();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_tag2, "method 'll_tag2'");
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
