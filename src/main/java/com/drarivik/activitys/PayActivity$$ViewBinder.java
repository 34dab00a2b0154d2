/*
 * Connects PayActivity's six view fields to their layout ids and makes a click on the pay view
 * call pay(). bind looks up each id in the source, casts the view to the field's type and assigns
 * it to the target. unbind nulls those same six fields.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_alipy, "field 'rb_alipy'");
    target.rb_alipy = finder.castView(view, R.id.rb_alipy, "field 'rb_alipy'");
    view = finder.findRequiredView(source, R.id.rb_wechat, "field 'rb_wechat'");
    target.rb_wechat = finder.castView(view, R.id.rb_wechat, "field 'rb_wechat'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_freeze_money, "field 'tv_freeze_money'");
    target.tv_freeze_money = finder.castView(view, R.id.tv_freeze_money, "field 'tv_freeze_money'");
    // This lookup names both a field and a method because the same view also receives the click
    // listener set below.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    // The listener must be attached before the view variable is reused for the next lookup;
    // otherwise it would land on the amount field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_money = finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind is left on the view.
    target.rb_alipy = null;
    target.rb_wechat = null;
    target.tv_balance = null;
    target.tv_freeze_money = null;
    target.tv_pay = null;
    target.tv_pay_money = null;
  }
}
