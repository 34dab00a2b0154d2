/*
 * Connects the registration screen's views and clicks. bind finds the code, phone, password and
 * agreement views by id and stores them on target. It also attaches debounced click handlers that
 * call target's get-code, protocol and register methods. unbind clears the five stored fields.
 */
package com.drarivik.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;

public class RegisterAccountActivity$$ViewBinder<T extends com.drarivik.activitys.RegisterAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_validate_code, "field 'et_validate_code'");
    target.et_validate_code = finder.castView(view, R.id.et_validate_code, "field 'et_validate_code'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    // This view is both stored and made clickable, so one lookup serves both. Its description
    // names the field and the method for the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.tv_get_invalidate_code, "field 'tv_get_invalidate_code' and method 'tv_get_invalidate_code'");
    target.tv_get_invalidate_code = finder.castView(view, R.id.tv_get_invalidate_code, "field 'tv_get_invalidate_code'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tv_get_invalidate_code();
        }
      });
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.cb_is_agree_protocal, "field 'cb_is_agree_protocal'");
    target.cb_is_agree_protocal = finder.castView(view, R.id.cb_is_agree_protocal, "field 'cb_is_agree_protocal'");
    // The protocol and register views are looked up only to attach listeners and are not stored,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_user_protocal, "method 'tv_user_protocal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tv_user_protocal();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Debouncing keeps a rapid double tap from sending two register requests.
          target.register();
        }
      });
  }

  /**
   * Only field references are dropped; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_validate_code = null;
    target.et_phone = null;
    target.tv_get_invalidate_code = null;
    target.et_password = null;
    target.cb_is_agree_protocal = null;
  }
}
