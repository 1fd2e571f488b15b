/*
 * Generated ButterKnife binder that wires the search screen's views into SearchActivity. bind
 * looks up each required view by id in source, casts it to its field's type and stores it on the
 * target, so those fields are usable only after bind runs. The search-bar container also gets a
 * debounced click listener that calls the target's requestFocus.
 */
package com.obvotor.xiaobao.ui.common;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvotor.xiaobao.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.search_content_edit, "field 'searchContentEdit'");
        target.searchContentEdit = finder.castView(view, R.id.search_content_edit, "field 'searchContentEdit'");
        // A single lookup serves both the field and the click binding, which is why the
        // description string names both.
        view = finder.findRequiredView(source, R.id.main_search_edit, "field 'mainSearchEdit' and method 'requestFocus'");
        target.mainSearchEdit = finder.castView(view, R.id.main_search_edit, "field 'mainSearchEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestFocus();
            }
        });
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears the same four fields that bind set, so the activity stops holding these
        // view references.
        target.toolbar = null;
        target.searchContentEdit = null;
        target.mainSearchEdit = null;
        target.listView = null;
    }
}
