/*
 * Wires MineFragment's views and click handlers to its layout. bind looks up five views by id,
 * casts each to its field's type and stores it on the target. It then attaches click listeners to
 * eight rows, each calling one target method. unbind clears only the five view fields, so it must
 * follow bind on the same target, and the row listeners stay attached to their views.
 */
package com.drarivik.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;
import com.drarivik.view.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is missing from
    // the layout, so every id used here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tv_cache_size'");
    target.tv_cache_size = finder.castView(view, R.id.tv_cache_size, "field 'tv_cache_size'");
    view = finder.findRequiredView(source, R.id.rl_balance, "method 'toBalance'");
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has run a posted re-enable step, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBalance();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_protocal, "method 'protocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.protocal();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_profile, "method 'personal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personal();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_password, "method 'modifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mycharing, "method 'mycharing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mycharing();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'clearcache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearcache();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_incomming, "method 'rl_incomming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_incomming();
      }
    });
  }

  /**
   * Nulls the view references so the fragment stops holding views after its layout is gone; the
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.nickname = null;
    target.avatar = null;
    target.email = null;
    target.tv_balance = null;
    target.tv_cache_size = null;
  }
}
