/*
 * The rows are a "no guider" entry followed by each guider as name(job number), so each row
 * position is its guider's index plus one. The row to tick starts at 0 and becomes i + 1 for the
 * guider whose uid matches the passed one. A tap maps the row back by subtracting one.
 */
package cn.valririo.www.android_phone_pos.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.vo.SdkGuider;
import dao.GuiderManager;

/**
 * Picks one of the store's guiders, the one given as "singleGuider" ticked. A tap returns
 * RESULT_OK with the chosen guider as "singleGuider"; the first row ("no guider") returns null
 * there, which clears the choice.
 */
public class GuiderChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_list_select);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.please_select_guider);
        final List<SdkGuider> guiders = GuiderManager.getInstance().query(null, null);
        SdkGuider current = (SdkGuider) getIntent().getSerializableExtra("singleGuider");
        List<String> names = new ArrayList<>(guiders.size() + 1);
        names.add(getString(R.string.no_guider));
        // Row 0 is ticked by default, so with no passed guider, or no uid match, "no guider" is
        // the ticked row.
        int checked = 0;
        for (int i = 0; i < guiders.size(); i++) {
            SdkGuider guider = guiders.get(i);
            names.add(guider.getName() + "(" + guider.getJobNumber() + ")");
            // The offset skips the "no guider" row. For example, a match at guiders[2] ticks row
            // 3, and a later duplicate uid would override an earlier one.
            if (current != null && current.getUid() == guider.getUid()) {
                checked = i + 1;
            }
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(checked, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping row 3 returns guiders[2]; tapping row 0 returns null.
            SdkGuider chosen = position == 0 ? null : guiders.get(position - 1);
            setResult(RESULT_OK, new Intent().putExtra("singleGuider", chosen));
            finish();
        });
    }
}
