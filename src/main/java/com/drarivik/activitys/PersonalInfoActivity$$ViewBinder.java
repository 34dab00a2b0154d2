/*
 * Binds a PersonalInfoActivity to its layout. bind looks up each required view by id through the
 * finder, casts it into the matching activity field, and sends clicks on the logout view to
 * target.logout(). unbind later clears the six view fields.
 */
package com.drarivik.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;
import com.drarivik.view.CircleImageView;

public class PersonalInfoActivity$$ViewBinder<T extends com.drarivik.activitys.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'real_name'");
    target.real_name = finder.castView(view, R.id.real_name, "field 'real_name'");
    view = finder.findRequiredView(source, R.id.idcard, "field 'idcard'");
    target.idcard = finder.castView(view, R.id.idcard, "field 'idcard'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    // DebouncingOnClickListener filters out near-simultaneous repeat clicks before calling
    // doClick, so a quick double tap triggers logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  /**
   * Only the field references are cleared; the logout listener set in bind stays attached to its
   * view.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.nickname = null;
    target.real_name = null;
    target.idcard = null;
    target.address = null;
    target.email = null;
  }
}
