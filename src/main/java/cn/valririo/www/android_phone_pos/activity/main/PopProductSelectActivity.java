/*
 * One cursor is opened on the product search when the screen is created and kept for its whole
 * life. The SimpleCursorAdapter shows its name and barcode columns. A tap moves the cursor to that
 * row and turns it into a product. onDestroy closes the cursor. getBarcode is the hook a subclass
 * overrides to read the search term from another extra.
 */
package cn.valririo.www.android_phone_pos.activity.main;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import app.session.AppSession;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import dao.ProductManager;

/**
 * Picks one of the products found for a barcode (extra "preBarcode"; "searchType" is handed to the
 * search): the one tapped is returned as "chooseProduct".
 */
public class PopProductSelectActivity extends BaseActivity {

    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_product_select);
        // The search term comes through getBarcode, so a subclass changes the source extra without
        // touching the query. "searchType" defaults to 1.
        cursor = ProductManager.getInstance().searchCursor(getBarcode(), getIntent().getIntExtra("searchType", 1),
                100, AppSession.ProductCacheEntry.DEFAULT);
        ListView productLs = findViewById(R.id.product_ls);
        // The cursor must carry an "_id" column for a cursor adapter. Flags of 0 register no
        // content observer and no auto-requery.
        productLs.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"name", "barcode"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        productLs.setOnItemClickListener((parent, view, position, id) -> {
            // fromCursor receives only the cursor, so the tapped row has to be selected by moving
            // the cursor before the call.
            cursor.moveToPosition(position);
            Intent data = new Intent();
            data.putExtra("chooseProduct", ProductManager.getInstance().fromCursor(cursor).getSdkProduct());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /** The barcode searched. */
    protected String getBarcode() {
        return getIntent().getStringExtra("preBarcode");
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate ended before the search assigned the
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
