/*
 * Binds the views of an OrderPayResultActivity layout to its fields and routes clicks from three
 * views to the activity's single onClick handler. ButterKnife calls inject with a finder and a
 * source to look views up in, and calls reset later to drop the field references. The description
 * strings go only into the error that findRequiredView raises when an id is absent from the
 * layout, so a missing view fails at inject time.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class OrderPayResultActivity$$ViewInjector<T extends OrderPayResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both stored in a field and given a click listener, which is why its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // reaches target.onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = finder.findRequiredView(source, R.id.success_nomaterial_layout, "field 'mSuccessNoMaterLayout'");
    target.mSuccessNoMaterLayout = finder.castView(view, R.id.success_nomaterial_layout, "field 'mSuccessNoMaterLayout'");
    view = finder.findRequiredView(source, R.id.success_material_layout, "field 'mSuccessMaterLayout'");
    target.mSuccessMaterLayout = finder.castView(view, R.id.success_material_layout, "field 'mSuccessMaterLayout'");
    view = finder.findRequiredView(source, R.id.fail_layout, "field 'mFailLayout'");
    target.mFailLayout = finder.castView(view, R.id.fail_layout, "field 'mFailLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.name, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneEdit'");
    target.mPhoneEdit = finder.castView(view, R.id.phone, "field 'mPhoneEdit'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressEdit'");
    target.mAddressEdit = finder.castView(view, R.id.address, "field 'mAddressEdit'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    // The submit and intent buttons are looked up only to attach listeners; they have no fields,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.intent_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls only the nine injected fields; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mSuccessNoMaterLayout = null;
    target.mSuccessMaterLayout = null;
    target.mFailLayout = null;
    target.mNameEdit = null;
    target.mPhoneEdit = null;
    target.mAddressEdit = null;
    target.mPhoneNumber = null;
  }
}
