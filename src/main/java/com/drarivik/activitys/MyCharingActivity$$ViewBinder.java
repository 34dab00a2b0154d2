/*
 * Binds MyCharingActivity to its layout. bind finds the required listview, casts it into
 * target.listview, and puts a debounced listener on add_charingidcard that calls addCard. unbind
 * clears only listview, since the add control is not kept in a field.
 */
package com.drarivik.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarivik.R;

import me.maxwin.view.XListView;

public class MyCharingActivity$$ViewBinder<T extends com.drarivik.activitys.MyCharingActivity> implements butterknife.ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source){
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.<XListView>castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.add_charingidcard, "method 'addCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.addCard(
                        );
            }
        });
    }

    @Override
    public void unbind(T target){
        target.listview = null;
    }
}
