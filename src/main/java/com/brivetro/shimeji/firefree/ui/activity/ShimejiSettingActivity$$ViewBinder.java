/*
 * Wires the four view fields of ShimejiSettingActivity to views found by resource id, and returns
 * an unbinder that clears them again. bind looks up each view, casts it to the field's type and
 * stores it on the target. The unbinder made by createUnbinder keeps the target until unbind sets
 * those same four fields back to null.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivetro.shimeji.firefree.R;

public class ShimejiSettingActivity$$ViewBinder<T extends ShimejiSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description strings name the field, so a missing view or a failed cast reports which
    // binding broke.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.gif_layout, "field 'mGifLayout'");
    target.mGifLayout = finder.castView(view, R.id.gif_layout, "field 'mGifLayout'");
    view = finder.findRequiredView(source, R.id.skb_size, "field 'mSkbSize'");
    target.mSkbSize = finder.castView(view, R.id.skb_size, "field 'mSkbSize'");
    view = finder.findRequiredView(source, R.id.header_bg, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header_bg, "field 'mHeader'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShimejiSettingActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because target was set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this hook; it has to clear the same fields that bind sets.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mGifLayout = null;
      target.mSkbSize = null;
      target.mHeader = null;
    }
  }
}
