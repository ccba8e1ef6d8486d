/*
 * Handles the buttons of the product-not-found dialog for one barcode. Every outcome sets the
 * activity's notFoundWarningEnabled back to true, so the next unknown barcode can raise the dialog
 * again. Confirming opens the product info screen for the barcode when the login cashier holds the
 * required permission. Otherwise it shows an authorization dialog with an AuthCallback attached.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.collect;

import android.content.Intent;

import app.session.AppSession;

import cn.valririo.www.android_phone_pos.activity.comm.AuthDialogFragment;
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment;

class ProductNotFoundCallback implements BaseDialogFragment.Callback {
    final BaseCollectingActivity activity;
    final String barcode;

    ProductNotFoundCallback(BaseCollectingActivity activity, String barcode) {
        this.activity = activity;
        this.barcode = barcode;
    }

    @Override
    public void onCancel() {
        activity.notFoundWarningEnabled = true;
    }

    @Override
    public void onConfirm(Intent data) {
        activity.notFoundWarningEnabled = true;
        // The same permission id is used for the direct check and for the authorization dialog.
        if (AppSession.cashierData.getLoginCashier().hasAuth(1393235727077015344L)) {
            activity.openProductDetail(barcode);
        } else {
            AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(1393235727077015344L);
            authDialogFragment.setOnAuthPassListener(new AuthCallback(this));
            authDialogFragment.show(activity);
        }
    }

    @Override
    public void onDismiss() {
        activity.notFoundWarningEnabled = true;
    }
}
