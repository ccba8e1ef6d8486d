/*
 * Connects TelroDorGeneralActivity's annotated view fields to the views of its settings layout,
 * and sends taps on the clickable rows to the activity's single onClick method. bind looks up each
 * id through the Finder and casts it into the matching field. For clickable ids, bind also
 * installs a DebouncingOnClickListener that forwards the tapped view. unbind later clears the
 * fields again. The ids bound here must match the @Bind and @OnClick annotations in the activity,
 * because its onClick switches on these same ids to tell the rows apart.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * T is bounded to the activity type so that bind and unbind can assign its package-visible view
 * fields directly; the activity's ButterKnife.bind(this) call in onCreate is what runs bind.
 */
public class TelroDorGeneralActivity$$ViewBinder<T extends cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorGeneralActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for views, and target is the activity whose fields
   * get filled; for an activity bound to itself both are the same object.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each click listener captures the final target
    // rather than this variable, which keeps changing as later ids are looked up.
    View view;
    // findRequiredView fails at bind time if the layout lacks the id, so each bound id must exist
    // in activity_telrodor_setting_general.
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    // castView converts the found view to the field's declared type, and the quoted description
    // names the field if the layout's view has a different type, such as title_tv not being an
    // AutofitTextView.
    target.leftIv = finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    // titleTv is declared as an AutofitTextView in the activity, so the view with id title_tv in
    // the layout must be that widget or a subclass of it.
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.pass_product_tv, "field 'pass_product_tv'");
    target.pass_product_tv = finder.castView(view, R.id.pass_product_tv, "field 'pass_product_tv'");
    view = finder.findRequiredView(source, R.id.face_detect_rate_tv, "field 'face_detect_rate_tv'");
    target.face_detect_rate_tv = finder.castView(view, R.id.face_detect_rate_tv, "field 'face_detect_rate_tv'");
    view = finder.findRequiredView(source, R.id.use_camera_tv, "field 'use_camera_tv'");
    target.use_camera_tv = finder.castView(view, R.id.use_camera_tv, "field 'use_camera_tv'");
    // A description that names both a field and the method 'onClick' marks a row that is stored in
    // a field and also reacts to taps.
    view = finder.findRequiredView(source, R.id.the_door_lock_ll, "field 'theDoorLockLl' and method 'onClick'");
    target.theDoorLockLl = finder.castView(view, R.id.the_door_lock_ll, "field 'theDoorLockLl'");
    // The debouncing listener filters out rapid repeated taps before forwarding, so quickly
    // tapping a row that opens a picker does not start the picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          // Every listener in this method forwards to the same target.onClick, which picks its
          // branch from v.getId(); adding a clickable row needs a matching case there.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.the_door_lock_tv, "field 'theDoorLockTv'");
    target.theDoorLockTv = finder.castView(view, R.id.the_door_lock_tv, "field 'theDoorLockTv'");
    view = finder.findRequiredView(source, R.id.door_lock_serial_path_ll, "field 'doorLockSerialPathLl' and method 'onClick'");
    target.doorLockSerialPathLl = finder.castView(view, R.id.door_lock_serial_path_ll, "field 'doorLockSerialPathLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.door_lock_serial_path_tv, "field 'doorLockSerialPathTv'");
    target.doorLockSerialPathTv = finder.castView(view, R.id.door_lock_serial_path_tv, "field 'doorLockSerialPathTv'");
    view = finder.findRequiredView(source, R.id.guider_tv, "field 'guider_tv'");
    target.guider_tv = finder.castView(view, R.id.guider_tv, "field 'guider_tv'");
    view = finder.findRequiredView(source, R.id.device_model_tv, "field 'deviceModelTv'");
    target.deviceModelTv = finder.castView(view, R.id.device_model_tv, "field 'deviceModelTv'");
    view = finder.findRequiredView(source, R.id.fun_tv, "field 'fun_tv'");
    target.fun_tv = finder.castView(view, R.id.fun_tv, "field 'fun_tv'");
    view = finder.findRequiredView(source, R.id.pass_product_ll, "field 'pass_product_ll' and method 'onClick'");
    target.pass_product_ll = finder.castView(view, R.id.pass_product_ll, "field 'pass_product_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.guider_ll, "field 'guider_ll' and method 'onClick'");
    target.guider_ll = finder.castView(view, R.id.guider_ll, "field 'guider_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.successful_dwell_time_tv, "field 'successfulDwellTimeTv'");
    target.successfulDwellTimeTv = finder.castView(view, R.id.successful_dwell_time_tv, "field 'successfulDwellTimeTv'");
    view = finder.findRequiredView(source, R.id.product_name_tv, "field 'product_name_tv'");
    target.product_name_tv = finder.castView(view, R.id.product_name_tv, "field 'product_name_tv'");
    view = finder.findRequiredView(source, R.id.pass_product__use_times_ll, "field 'pass_product__use_times_ll' and method 'onClick'");
    target.pass_product__use_times_ll = finder.castView(view, R.id.pass_product__use_times_ll, "field 'pass_product__use_times_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pass_product__use_times_tv, "field 'pass_product__use_times_tv'");
    target.pass_product__use_times_tv = finder.castView(view, R.id.pass_product__use_times_tv, "field 'pass_product__use_times_tv'");
    view = finder.findRequiredView(source, R.id.face_detect_rate_ll, "field 'face_detect_rate_ll' and method 'onClick'");
    target.face_detect_rate_ll = finder.castView(view, R.id.face_detect_rate_ll, "field 'face_detect_rate_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.use_camera_ll, "field 'use_camera_ll' and method 'onClick'");
    target.use_camera_ll = finder.castView(view, R.id.use_camera_ll, "field 'use_camera_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ticket_verification_method_ll, "field 'ticket_verification_method_ll' and method 'onClick'");
    target.ticket_verification_method_ll = finder.castView(view, R.id.ticket_verification_method_ll, "field 'ticket_verification_method_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ticket_verification_method_tv, "field 'ticket_verification_method_tv'");
    target.ticket_verification_method_tv = finder.castView(view, R.id.ticket_verification_method_tv, "field 'ticket_verification_method_tv'");
    // device_name_ll is bound as a field only, with no listener, and it is absent from the
    // activity's @OnClick list, so the row is only shown or hidden, never tapped.
    view = finder.findRequiredView(source, R.id.device_name_ll, "field 'device_name_ll'");
    target.device_name_ll = finder.castView(view, R.id.device_name_ll, "field 'device_name_ll'");
    view = finder.findRequiredView(source, R.id.device_name_tv, "field 'device_name_tv'");
    target.device_name_tv = finder.castView(view, R.id.device_name_tv, "field 'device_name_tv'");
    view = finder.findRequiredView(source, R.id.id_card_ll, "field 'id_card_ll' and method 'onClick'");
    target.id_card_ll = finder.castView(view, R.id.id_card_ll, "field 'id_card_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.id_card_tv, "field 'id_card_tv'");
    target.id_card_tv = finder.castView(view, R.id.id_card_tv, "field 'id_card_tv'");
    view = finder.findRequiredView(source, R.id.telrodor_device_type_ll, "field 'telrodor_device_type_ll' and method 'onClick'");
    target.telrodor_device_type_ll = finder.castView(view, R.id.telrodor_device_type_ll, "field 'telrodor_device_type_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.telrodor_device_type_tv, "field 'telrodor_device_type_tv'");
    target.telrodor_device_type_tv = finder.castView(view, R.id.telrodor_device_type_tv, "field 'telrodor_device_type_tv'");
    // fun_ll, device_model_ll, successful_dwell_time_ll, card_read_type_ll and test_btn get a
    // listener but no field, matching the activity, which declares no field for these ids.
    view = finder.findRequiredView(source, R.id.fun_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.device_model_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.successful_dwell_time_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.card_read_type_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // Taps on test_btn reach the activity's test_btn case, which checks ClickThrottle before
    // opening the door for a test.
    view = finder.findRequiredView(source, R.id.test_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls every field that bind filled so the activity keeps no view references afterwards; the
   * listener-only views have no field to clear, and the listeners themselves stay attached to
   * their views.
   */
  @Override
  public void unbind(T target) {
    target.leftIv = null;
    target.titleTv = null;
    target.rightIv = null;
    target.pass_product_tv = null;
    target.face_detect_rate_tv = null;
    target.use_camera_tv = null;
    target.theDoorLockLl = null;
    target.theDoorLockTv = null;
    target.doorLockSerialPathLl = null;
    target.doorLockSerialPathTv = null;
    target.guider_tv = null;
    target.deviceModelTv = null;
    target.fun_tv = null;
    target.pass_product_ll = null;
    target.guider_ll = null;
    target.successfulDwellTimeTv = null;
    target.product_name_tv = null;
    target.pass_product__use_times_ll = null;
    target.pass_product__use_times_tv = null;
    target.face_detect_rate_ll = null;
    target.use_camera_ll = null;
    target.ticket_verification_method_ll = null;
    target.ticket_verification_method_tv = null;
    target.device_name_ll = null;
    target.device_name_tv = null;
    target.id_card_ll = null;
    target.id_card_tv = null;
    target.telrodor_device_type_ll = null;
    target.telrodor_device_type_tv = null;
  }
}
