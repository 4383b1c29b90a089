/*
 * Wires DisableAdsActivity's toolbar and background fields and its four purchase buttons to the
 * views of the inflated layout, and returns an unbinder that undoes this. bind looks up each view
 * by id, assigns the fields on the target, and keeps each button view in the unbinder so its click
 * listener can be cleared later. unbind nulls the fields, drops the listeners and may be called
 * only once.
 */
package com.brivetro.shimeji.firefree.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivetro.shimeji.firefree.R;

public class DisableAdsActivity$$ViewBinder<T extends DisableAdsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view can be stored in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mBg = finder.castView(view, R.id.bg, "field 'mBg'");
    view = finder.findRequiredView(source, R.id.btn_buy_coffee, "method 'buyCoffee'");
    unbinder.buyCoffeeView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap starts one purchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoffee();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_lunch, "method 'buyLunch'");
    unbinder.buyLunchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyLunch();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_dinner, "method 'buyDinner'");
    unbinder.buyDinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyDinner();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_vacation, "method 'buyVacation'");
    unbinder.buyVacationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVacation();
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DisableAdsActivity> implements Unbinder {
    private T target;

    View buyCoffeeView;

    View buyLunchView;

    View buyDinnerView;

    View buyVacationView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // things twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removing the listeners drops the anonymous callbacks that hold the target, so the views no
     * longer keep the activity reachable.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mBg = null;
      buyCoffeeView.setOnClickListener(null);
      buyLunchView.setOnClickListener(null);
      buyDinnerView.setOnClickListener(null);
      buyVacationView.setOnClickListener(null);
    }
  }
}
