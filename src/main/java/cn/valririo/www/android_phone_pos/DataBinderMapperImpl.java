/*
 * Resolves data-binding objects for 17 layouts and translates between layout ids, view tags and BR
 * names. A layout resource id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local index
 * from 1 to 17, and getDataBinder switches on that index, checks the root view's tag and
 * constructs the matching BindingImpl. getLayoutId goes the other way, from a tag string to the
 * resource id, through the InnerLayoutIdLookup table, and convertBrIdToString reads InnerBrLookup.
 * The lookup tables and the switch must list the same layouts with the same tag strings.
 */
package cn.valririo.www.android_phone_pos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.databinding.ActivityAiSettingBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityAiStudyBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityAiStudyListBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityAiStudyListDetialBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityCashIncomeExpenseBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityCountDemoBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityCountMainBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorDeviceMoreSettingBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorFaceSettingBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorGateMoreSettingBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorSettingNewBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.ActivitySettingPlanBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.TelrodorIncludeAppbarBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.FragmentAiCheckBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.FragmentAiSettingBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.IncludeAppbarBindingImpl;
import cn.valririo.www.android_phone_pos.databinding.PopCheckAdjustBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices 1 to 17, one per layout. They must stay positive, because getDataBinder treats
   * 0, the value SparseIntArray returns for a missing key, as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAISETTING = 1;

  private static final int LAYOUT_ACTIVITYAISTUDY = 2;

  private static final int LAYOUT_ACTIVITYAISTUDYLIST = 3;

  private static final int LAYOUT_ACTIVITYAISTUDYLISTDETIAL = 4;

  private static final int LAYOUT_ACTIVITYCASHINCOMEEXPENSE = 5;

  private static final int LAYOUT_ACTIVITYCOUNTDEMO = 6;

  private static final int LAYOUT_ACTIVITYCOUNTMAIN = 7;

  private static final int LAYOUT_ACTIVITYTELRODORDEVICEMORESETTING = 8;

  private static final int LAYOUT_ACTIVITYTELRODORFACESETTING = 9;

  private static final int LAYOUT_ACTIVITYTELRODORGATEMORESETTING = 10;

  private static final int LAYOUT_ACTIVITYTELRODORSETTINGNEW = 11;

  private static final int LAYOUT_ACTIVITYSETTINGPLAN = 12;

  private static final int LAYOUT_TELRODORINCLUDEAPPBAR = 13;

  private static final int LAYOUT_FRAGMENTAICHECK = 14;

  private static final int LAYOUT_FRAGMENTAISETTING = 15;

  private static final int LAYOUT_INCLUDEAPPBAR = 16;

  private static final int LAYOUT_POPCHECKADJUST = 17;

  /**
   * Keyed by R.layout resource id and valued by the local indices above; the capacity of 17
   * matches the 17 puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Every entry here needs a matching case in getDataBinder and a matching tag string in
    // InnerLayoutIdLookup. Adding a layout in only one place leaves it unresolved in the other
    // direction.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_setting, LAYOUT_ACTIVITYAISETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_study, LAYOUT_ACTIVITYAISTUDY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_study_list, LAYOUT_ACTIVITYAISTUDYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_study_list_detial, LAYOUT_ACTIVITYAISTUDYLISTDETIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_cash_income_expense, LAYOUT_ACTIVITYCASHINCOMEEXPENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_count_demo, LAYOUT_ACTIVITYCOUNTDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_count_main, LAYOUT_ACTIVITYCOUNTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_device_more_setting, LAYOUT_ACTIVITYTELRODORDEVICEMORESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_face_setting, LAYOUT_ACTIVITYTELRODORFACESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_gate_more_setting, LAYOUT_ACTIVITYTELRODORGATEMORESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_setting_new, LAYOUT_ACTIVITYTELRODORSETTINGNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_setting_plan, LAYOUT_ACTIVITYSETTINGPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.telrodor_include_appbar, LAYOUT_TELRODORINCLUDEAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.fragment_ai_check, LAYOUT_FRAGMENTAICHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.fragment_ai_setting, LAYOUT_FRAGMENTAISETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.include_appbar, LAYOUT_INCLUDEAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.pop_check_adjust, LAYOUT_POPCHECKADJUST);
  }

  /**
   * Returns one dependency, the base-adapters mapper from the data binding library, built anew on
   * every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 because exactly one mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for one root view: the layout id becomes a local index, the view's tag is
   * checked against the expected layout/<name>_0 string, and the matching BindingImpl is built.
   * For example, R.layout.activity_count_main gives index 7, and a tag of
   * layout/activity_count_main_0 then yields ActivityCountMainBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any layout outside the 17 gives 0 here and skips straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check runs only for known layouts, so an untagged view of a known layout throws
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag of its own layout; any other tag, including the tag of a
      // different known layout, throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAISETTING: {
          // equals is called on the literal, so a tag that is not a String simply compares false
          // and leads to the throw below.
          if ("layout/activity_ai_setting_0".equals(tag)) {
            return new ActivityAiSettingBindingImpl(bindingComponent, view);
          }
          // The message names both the expected layout and the received tag, so a stray
          // layout/include_appbar_0 on this view is reported verbatim.
          throw new IllegalArgumentException("The tag for activity_ai_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAISTUDY: {
          if ("layout/activity_ai_study_0".equals(tag)) {
            return new ActivityAiStudyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_study is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAISTUDYLIST: {
          if ("layout/activity_ai_study_list_0".equals(tag)) {
            return new ActivityAiStudyListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_study_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAISTUDYLISTDETIAL: {
          if ("layout/activity_ai_study_list_detial_0".equals(tag)) {
            return new ActivityAiStudyListDetialBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_study_list_detial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCASHINCOMEEXPENSE: {
          if ("layout/activity_cash_income_expense_0".equals(tag)) {
            return new ActivityCashIncomeExpenseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cash_income_expense is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTDEMO: {
          if ("layout/activity_count_demo_0".equals(tag)) {
            return new ActivityCountDemoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_count_demo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTMAIN: {
          if ("layout/activity_count_main_0".equals(tag)) {
            return new ActivityCountMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_count_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTELRODORDEVICEMORESETTING: {
          if ("layout/activity_telrodor_device_more_setting_0".equals(tag)) {
            return new ActivityTelrodorDeviceMoreSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_telrodor_device_more_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTELRODORFACESETTING: {
          if ("layout/activity_telrodor_face_setting_0".equals(tag)) {
            return new ActivityTelrodorFaceSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_telrodor_face_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTELRODORGATEMORESETTING: {
          if ("layout/activity_telrodor_gate_more_setting_0".equals(tag)) {
            return new ActivityTelrodorGateMoreSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_telrodor_gate_more_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTELRODORSETTINGNEW: {
          if ("layout/activity_telrodor_setting_new_0".equals(tag)) {
            return new ActivityTelrodorSettingNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_telrodor_setting_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGPLAN: {
          if ("layout/activity_setting_plan_0".equals(tag)) {
            return new ActivitySettingPlanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_plan is invalid. Received: " + tag);
        }
        // telrodor_include_appbar and include_appbar are separate layouts with indices 13 and 16,
        // and each is checked against its own tag.
        case  LAYOUT_TELRODORINCLUDEAPPBAR: {
          if ("layout/telrodor_include_appbar_0".equals(tag)) {
            return new TelrodorIncludeAppbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for telrodor_include_appbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAICHECK: {
          if ("layout/fragment_ai_check_0".equals(tag)) {
            return new FragmentAiCheckBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_check is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAISETTING: {
          if ("layout/fragment_ai_setting_0".equals(tag)) {
            return new FragmentAiSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEAPPBAR: {
          if ("layout/include_appbar_0".equals(tag)) {
            return new IncludeAppbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_appbar is invalid. Received: " + tag);
        }
        case  LAYOUT_POPCHECKADJUST: {
          if ("layout/pop_check_adjust_0".equals(tag)) {
            return new PopCheckAdjustBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pop_check_adjust is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of the 17; every known-layout path either returns
    // a binding or throws.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id; a null tag and an unknown tag both return
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The nested holder class is initialised on first use, so its HashMap is filled the first time
    // any tag is looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test avoids unboxing a missing entry, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-view variant. It returns null for null or empty input, for unknown layouts and also for
   * all 17 known layouts, because no case builds a binding here. Its only other outcome is a
   * RuntimeException when the first view of a known layout has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only views[0] is inspected; the rest of the array is ignored.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // getTag may return any Object, and only null is rejected before control falls through to
      // return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Yields the name for a BR id from 0 to 3; SparseArray.get gives null for any other id.
    return InnerBrLookup.sKeys.get(localizedId);
  }

  /**
   * BR id to name table: id 0 maps to _all and ids 1 to 3 map to the three bindable names listed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checkStock");
      sKeys.put(2, "recordStock");
      sKeys.put(3, "sdkProduct");
    }
  }

  /**
   * Tag to R.layout id table used by getLayoutId. Its keys are the same strings getDataBinder
   * compares tags against, so the two must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 17 for the 17 entries below; insertion order has no effect, because lookups
     * are by exact string key.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_ai_setting_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_setting);
      sKeys.put("layout/activity_ai_study_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_study);
      sKeys.put("layout/activity_ai_study_list_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_study_list);
      sKeys.put("layout/activity_ai_study_list_detial_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_ai_study_list_detial);
      sKeys.put("layout/activity_cash_income_expense_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_cash_income_expense);
      sKeys.put("layout/activity_count_demo_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_count_demo);
      sKeys.put("layout/activity_count_main_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_count_main);
      sKeys.put("layout/activity_telrodor_device_more_setting_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_device_more_setting);
      sKeys.put("layout/activity_telrodor_face_setting_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_face_setting);
      sKeys.put("layout/activity_telrodor_gate_more_setting_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_gate_more_setting);
      sKeys.put("layout/activity_telrodor_setting_new_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_telrodor_setting_new);
      sKeys.put("layout/activity_setting_plan_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.activity_setting_plan);
      sKeys.put("layout/telrodor_include_appbar_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.telrodor_include_appbar);
      sKeys.put("layout/fragment_ai_check_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.fragment_ai_check);
      sKeys.put("layout/fragment_ai_setting_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.fragment_ai_setting);
      sKeys.put("layout/include_appbar_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.include_appbar);
      sKeys.put("layout/pop_check_adjust_0", cn.valririo.www.android_phone_pos.telroDorSystem.R.layout.pop_check_adjust);
    }
  }
}
