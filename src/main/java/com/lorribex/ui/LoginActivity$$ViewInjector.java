/*
 * Binds LoginActivity's layout views to its fields and sends clicks on five of those views to the
 * activity's single onClick(View), which switches on the view id. inject needs the content view
 * already set, because every lookup requires the id to exist in source. reset clears the field
 * references afterwards.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, which throws with the given description when the id is
   * absent. A layout missing any of these nine ids therefore makes inject fail.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view both fills mBarLeftIcon and receives a click listener, so one lookup serves both
    // uses.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeats before calling
    // doClick. They then reach target.onClick with the clicked view, so the activity can dispatch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = finder.findRequiredView(source, R.id.bar_right_text, "field 'mBarRightText' and method 'onClick'");
    target.mBarRightText = finder.castView(view, R.id.bar_right_text, "field 'mBarRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_account, "field 'mInputAccount'");
    target.mInputAccount = finder.castView(view, R.id.input_account, "field 'mInputAccount'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'mInputPassword'");
    target.mInputPassword = finder.castView(view, R.id.input_password, "field 'mInputPassword'");
    view = finder.findRequiredView(source, R.id.pwd_limit_text, "field 'mPwdLimitText'");
    target.mPwdLimitText = finder.castView(view, R.id.pwd_limit_text, "field 'mPwdLimitText'");
    // The login button and the two text links have no field, so they are looked up only to attach
    // a listener and castView is not needed.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_pwd_forgot, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_no_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six field references are cleared; the listeners attached in inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mBarRightText = null;
    target.mInputAccount = null;
    target.mInputPassword = null;
    target.mPwdLimitText = null;
  }
}
