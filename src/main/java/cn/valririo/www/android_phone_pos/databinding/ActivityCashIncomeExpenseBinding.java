/*
 * Abstract data binding for activity_cash_income_expense that holds no views; the Impl subclass
 * hands the component and root, with zero local fields, to this constructor and on to
 * ViewDataBinding.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_cash_income_expense; no code reads its views.
 */
public abstract class ActivityCashIncomeExpenseBinding extends ViewDataBinding {

    protected ActivityCashIncomeExpenseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
