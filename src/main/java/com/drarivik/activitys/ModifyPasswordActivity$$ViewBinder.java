/*
 * Connects ModifyPasswordActivity's annotated fields and click handlers to the views that the
 * ButterKnife finder locates in source. bind looks up each required view by id, casts it into the
 * matching target field, and hangs debounced listeners on the code-request and confirm views that
 * call the target's methods. unbind later clears the same five fields.
 */
package com.drarivik.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;

public class ModifyPasswordActivity$$ViewBinder<T extends com.drarivik.activitys.ModifyPasswordActivity> implements butterknife.ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source){
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain every view listed here.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.<EditText>castView(view, R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.et_validate_code, "field 'et_validate_code'");
        target.et_validate_code = finder.<EditText>castView(view, R.id.et_validate_code, "field 'et_validate_code'");
        view = finder.findRequiredView(source, R.id.et_new_password, "field 'et_new_password'");
        target.et_new_password = finder.<EditText>castView(view, R.id.et_new_password, "field 'et_new_password'");
        view = finder.findRequiredView(source, R.id.tv_get_invalidate_code, "field 'tv_get_invalidate_code' and method 'tv_get_invalidate_code'");
        target.tv_get_invalidate_code = finder.<TextView>castView(view, R.id.tv_get_invalidate_code, "field 'tv_get_invalidate_code'");
        // The debouncing listener ignores further clicks until the main thread has run its pending
        // reset, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.tv_get_invalidate_code(
                        );
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'sure'");
        target.tv_sure = finder.<TextView>castView(view, R.id.tv_sure, "field 'tv_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.sure(
                        );
            }
        });
    }

    @Override
    public void unbind(T target){
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.et_phone = null;
        target.et_validate_code = null;
        target.et_new_password = null;
        target.tv_get_invalidate_code = null;
        target.tv_sure = null;
    }
}
