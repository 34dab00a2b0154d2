/*
 * Connects a LoginActivity to its layout. The phone and password fields are looked up by id and
 * cast to their field types, and the forgot-password text and the login button get click listeners
 * that call forgetpwd and login. unbind clears only the two fields; the listeners stay attached to
 * their views.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;

public class LoginActivity$$ViewBinder<T extends com.drarivik.activitys.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_foget_pwd, "method 'forgetpwd'");
    // A debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps do not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetpwd();
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_password = null;
    target.et_phone = null;
  }
}
