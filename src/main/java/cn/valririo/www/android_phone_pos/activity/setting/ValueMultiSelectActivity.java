/*
 * Builds a ticked list from the value objects the caller passes and, on confirm, collects the
 * ticked positions back into those same objects. List position i stands for values.get(i), because
 * the names are added in the order of values.
 */
package cn.valririo.www.android_phone_pos.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.SelectValue;

/**
 * A multi-choice list screen: shows "values" with those in "selectedValues" ticked (matched by
 * uid). Confirm returns RESULT_OK with the ticked values as "valueSelected" and "selectedValues"
 * and the title it was opened with as "valueTitle" (callers sharing one request code tell their
 * results apart by it). Back returns no data.
 */
public class ValueMultiSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_list_select);
        final String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        final ArrayList<SelectValue> values = getIntent().getParcelableArrayListExtra("values");
        // selectedValues may be absent; then nothing starts ticked.
        ArrayList<SelectValue> selected = getIntent().getParcelableArrayListExtra("selectedValues");
        ArrayList<String> names = new ArrayList<>(values.size());
        for (SelectValue value : values) {
            names.add(value.getValue());
        }
        final ListView listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        if (selected != null) {
            // Each value is compared with every preselected one by uid, not by object. For
            // example, values A(1), B(2), C(3) with selected [C(3)] tick position 2 only, and a
            // preselected uid absent from values ticks nothing.
            for (int i = 0; i < values.size(); i++) {
                for (SelectValue each : selected) {
                    if (each.getUid() == values.get(i).getUid()) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
        }
        View confirm = findViewById(R.id.confirm_btn);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(v -> {
            ArrayList<SelectValue> checked = new ArrayList<>();
            // getCheckedItemPositions gives the ticked state per position; get(i) is false for
            // positions never touched.
            SparseBooleanArray positions = listView.getCheckedItemPositions();
            // Walking values in order keeps list order, not tap order: ticking C then A returns
            // [A, C].
            for (int i = 0; i < values.size(); i++) {
                if (positions.get(i)) {
                    checked.add(values.get(i));
                }
            }
            Intent data = new Intent();
            data.putExtra("valueTitle", title);
            data.putParcelableArrayListExtra("valueSelected", checked);
            // The same list goes under both keys, so a caller reading either finds it; passing it
            // back as selectedValues on reopening restores the ticks.
            data.putParcelableArrayListExtra("selectedValues", checked);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
