/*
 * Binds the five views of one grid cell to a CommonGridViewAdapter.ViewHolder and releases them
 * again. ButterKnife.bind(this, view) in the holder's constructor reaches this class, with the
 * inflated cell as source. Each id must exist in that cell and is cast to its field's type. unbind
 * clears the same five fields.
 */
package com.obvotor.xiaobao.adpater;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotor.xiaobao.R;

public class CommonGridViewAdapter$ViewHolder$$ViewBinder<T extends CommonGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error raised when an id is absent from the cell.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.productCategoryName, "field 'productCategoryName'");
    target.productCategoryName = finder.castView(view, R.id.productCategoryName, "field 'productCategoryName'");
    view = finder.findRequiredView(source, R.id.superPrice, "field 'superPrice'");
    target.superPrice = finder.castView(view, R.id.superPrice, "field 'superPrice'");
    view = finder.findRequiredView(source, R.id.xiapbaoPrice, "field 'xiapbaoPrice'");
    target.xiapbaoPrice = finder.castView(view, R.id.xiapbaoPrice, "field 'xiapbaoPrice'");
    view = finder.findRequiredView(source, R.id.addCart, "field 'addCart'");
    target.addCart = finder.castView(view, R.id.addCart, "field 'addCart'");
  }

  /**
   * Mirrors bind, so a field added there must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.productCategoryName = null;
    target.superPrice = null;
    target.xiapbaoPrice = null;
    target.addCart = null;
  }
}
