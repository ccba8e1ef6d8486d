/*
 * Runs a single-choice list whose result is just the index tapped. buildIntent packs the title,
 * the string values and the starting index that onCreate reads back.
 */
package cn.valririo.www.android_phone_pos.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * A single-choice list screen: shows "values" with "defaultPosition" ticked (-1: none); a tap
 * returns RESULT_OK with the chosen index as "defaultPosition". Back returns no data.
 */
public class ValueSelectActivity extends BaseActivity {

    public static Intent buildIntent(Context context, String title, String[] values, int defaultPosition) {
        Intent intent = new Intent(context, ValueSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("values", values);
        intent.putExtra("defaultPosition", defaultPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_list_select);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        String[] values = getIntent().getStringArrayExtra("values");
        ListView listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, values));
        // An intent without the extra gives -1, so no item starts ticked.
        int defaultPosition = getIntent().getIntExtra("defaultPosition", -1);
        // With three values, only 0 to 2 tick an item; 3 or -1 leave the list unticked.
        if (defaultPosition >= 0 && defaultPosition < values.length) {
            listView.setItemChecked(defaultPosition, true);
        }
        // A tap returns at once, with no confirm step. The position is an index into values, and
        // tapping the already ticked item still returns it, e.g. 1 for the second entry.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("defaultPosition", position));
            finish();
        });
    }
}
