package cn.valririo.www.android_phone_pos.activity.newCheck.collect;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import com.squareup.otto.Subscribe;

import cn.valririo.www.android_phone_pos.databinding.ActivityCollectingBinding;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;

/**
 * The collecting screen of a stock-taking scheme task (the task in CollectingContext's globals):
 * a barcode typed in (and confirmed) or read by the scanner (InputEvent type 0) is searched and
 * counted; the last product counted is shown.
 */
public class CollectingActivity extends BaseCollectingActivity<ActivityCollectingBinding> {

    @Override
    protected ActivityCollectingBinding createBinding() {
        return ActivityCollectingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.barcodeEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            String barcode = v.getText().toString().trim();
            v.setText("");
            searchByBarcode(barcode, 0, 0);
            return true;
        });
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /** A code read by the scanner. */
    @Subscribe
    public void onInputEvent(InputEvent event) {
        if (event.getType() == 0) {
            searchByBarcode(event.getData(), 0, 0);
        }
    }

    @Override
    protected void onProductUpdated(Product product, boolean addCount) {
        if (product != null) {
            binding.lastTv.setText(getString(R.string.collect_last_product, product.getSdkProduct().getName(),
                    product.getQty().toPlainString()));
        }
    }
}
