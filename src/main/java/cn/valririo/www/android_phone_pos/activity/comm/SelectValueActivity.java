/*
 * onCreate picks one of three modes from the extras, checked in the order "items", then
 * "tagGroups", then "values". It fills the parallel lists names and checked, then builds the
 * ListView in single- or multiple-choice mode and ticks rows by position. Only the field for the
 * chosen mode is set, and confirm tests the fields in the same order to decide what to return. It
 * reads the checked rows back by the same positions.
 */
package cn.valririo.www.android_phone_pos.activity.comm;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.SelectValue;
import cn.valririo.www.vo.SdkProductTagGroup;

/**
 * A list picker. Given "values" (SelectValue) it returns the ticked ones as "selectedValues",
 * one at a time when "singleChoice"; given "items" (texts) it returns the ticked position as
 * "defaultPosition"; given "tagGroups" it returns them all as "values", each marked selected or
 * not. Confirm returns RESULT_OK; back leaves without a result.
 */
public class SelectValueActivity extends BaseActivity {

    private ListView listView;
    private ArrayList<SelectValue> values;
    private String[] items;
    private ArrayList<SdkProductTagGroup> tagGroups;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        listView = findViewById(R.id.list_lv);

        Intent intent = getIntent();
        List<String> names = new ArrayList<>();
        List<Boolean> checked = new ArrayList<>();
        boolean singleChoice;
        // "items" takes precedence over "tagGroups", and "values" is used only when neither is
        // present.
        if (intent.hasExtra("items")) {
            items = intent.getStringArrayExtra("items");
            // The default of -1 ticks no row. For example, defaultPosition 2 with four items gives
            // checked [false, false, true, false].
            int position = intent.getIntExtra("defaultPosition", -1);
            for (int i = 0; i < items.length; i++) {
                names.add(items[i]);
                checked.add(i == position);
            }
            singleChoice = true;
        } else if (intent.hasExtra("tagGroups")) {
            // This unchecked cast assumes the extra was put as an ArrayList of SdkProductTagGroup.
            tagGroups = (ArrayList<SdkProductTagGroup>) intent.getSerializableExtra("tagGroups");
            for (SdkProductTagGroup group : tagGroups) {
                names.add(group.getName());
                checked.add(group.isSelect());
            }
            singleChoice = false;
        } else {
            values = intent.getParcelableArrayListExtra("values");
            ArrayList<SelectValue> selected = intent.getParcelableArrayListExtra("selectedValues");
            for (SelectValue value : values) {
                names.add(value.getValue());
                // A value counts as ticked when any entry of "selectedValues" has the same uid, so
                // matching is by uid rather than by object. An absent "selectedValues" extra ticks
                // nothing.
                checked.add(contains(selected, value));
            }
            // When the extra is absent, the list defaults to multiple choice.
            singleChoice = intent.getBooleanExtra("singleChoice", false);
        }

        listView.setChoiceMode(singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, singleChoice
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        // Ticks are applied by position after the adapter is set, so row i stands for names[i] and
        // for the i-th source entry.
        for (int i = 0; i < checked.size(); i++) {
            listView.setItemChecked(i, checked.get(i));
        }
        findViewById(R.id.confirm_tv).setOnClickListener(v -> confirm());
    }

    private static boolean contains(List<SelectValue> selected, SelectValue value) {
        if (selected != null) {
            for (SelectValue s : selected) {
                if (s.getUid() == value.getUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void confirm() {
        // The returned array reports false for any position that was never ticked.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        Intent data = new Intent();
        if (items != null) {
            // In single-choice mode this yields ListView.INVALID_POSITION (-1) when no row is
            // ticked.
            data.putExtra("defaultPosition", listView.getCheckedItemPosition());
        } else if (tagGroups != null) {
            for (int i = 0; i < tagGroups.size(); i++) {
                // Every group's select flag is overwritten in place, and the whole list is
                // returned, not only the ticked groups.
                tagGroups.get(i).setSelect(checked.get(i));
            }
            data.putExtra("values", tagGroups);
        } else {
            ArrayList<SelectValue> selected = new ArrayList<>();
            // Source order is kept. For example, values [A, B, C] with rows 0 and 2 ticked returns
            // [A, C].
            for (int i = 0; i < values.size(); i++) {
                if (checked.get(i)) {
                    selected.add(values.get(i));
                }
            }
            data.putParcelableArrayListExtra("selectedValues", selected);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
