/*
 * Binds the five views of an Ip activity from its inflated layout and later lets go of them. bind
 * looks up each id with findRequiredView and casts the view to the matching field's type. unbind
 * nulls those same five fields, so the activity no longer holds the views.
 */
package com.obvotor.xiaobao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Ip$$ViewBinder<T extends Ip> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id names the target field, for the error ButterKnife raises
   * when a required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ip, "field 'ip'");
    target.ip = finder.castView(view, R.id.ip, "field 'ip'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.currentIp, "field 'currentIp'");
    target.currentIp = finder.castView(view, R.id.currentIp, "field 'currentIp'");
    view = finder.findRequiredView(source, R.id.home, "field 'home'");
    target.home = finder.castView(view, R.id.home, "field 'home'");
    view = finder.findRequiredView(source, R.id.serverIp, "field 'serverIp'");
    target.serverIp = finder.castView(view, R.id.serverIp, "field 'serverIp'");
  }

  /**
   * Mirrors bind field for field, so any view added to bind also needs clearing here.
   */
  @Override public void unbind(T target) {
    target.ip = null;
    target.submit = null;
    target.currentIp = null;
    target.home = null;
    target.serverIp = null;
  }
}
