package cn.valririo.www.android_phone_pos.activity.newCheck.collect;

import cn.valririo.www.android_phone_pos.activity.comm.AuthDialogFragment;
import cn.valririo.www.vo.SdkCashier;

/**
 * Opens the product detail for the barcode not found once a supervisor has authorised it.
 */
class AuthCallback implements AuthDialogFragment.OnAuthPassListener {
    private final ProductNotFoundCallback callback;

    AuthCallback(ProductNotFoundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthPass(SdkCashier supervisor) {
        callback.activity.openProductDetail(callback.barcode);
    }
}
