/*
 * Every supplier row is loaded from the DAO and the names are listed in a single-choice list. The
 * row whose uid equals the passed supplier's is ticked. A tap returns at once, which is why the
 * confirm button is hidden. The tapped position indexes the same suppliers list that built the
 * names, so the two lists must stay in step.
 */
package cn.valririo.www.android_phone_pos.activity.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dao.SupplierDao;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.vo.SdkSupplier;

/**
 * The store's suppliers; the one given as "supplier" is ticked, and tapping one returns it as
 * "supplier" with RESULT_OK.
 */
public class SupplierSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.title_select_supplier);
        // The confirm button is hidden because a tap on a row already finishes the screen.
        findViewById(R.id.confirm_tv).setVisibility(View.GONE);

        // The always-true "1=1" filter with no arguments selects all rows.
        final List<SdkSupplier> suppliers = SupplierDao.getInstance().searchData("1=1", new String[0]);
        SdkSupplier current = (SdkSupplier) getIntent().getSerializableExtra("supplier");
        List<String> names = new ArrayList<>();
        for (SdkSupplier supplier : suppliers) {
            names.add(supplier.getName());
        }
        ListView listView = findViewById(R.id.list_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Matching is by uid because the passed supplier is a deserialized copy, not one of the
        // loaded objects. A null "supplier" ticks nothing.
        for (int i = 0; i < suppliers.size(); i++) {
            if (current != null && suppliers.get(i).getUid() == current.getUid()) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The position maps straight to suppliers because names was built from it in the same
            // order.
            data.putExtra("supplier", suppliers.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
