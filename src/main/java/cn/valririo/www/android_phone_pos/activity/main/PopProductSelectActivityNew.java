package cn.valririo.www.android_phone_pos.activity.main;

/**
 * The newer product picker: the barcode comes as "attribute5"; it picks like
 * PopProductSelectActivity.
 */
public class PopProductSelectActivityNew extends PopProductSelectActivity {

    @Override
    protected String getBarcode() {
        return getIntent().getStringExtra("attribute5");
    }
}
