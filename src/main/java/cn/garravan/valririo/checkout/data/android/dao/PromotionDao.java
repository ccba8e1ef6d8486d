package cn.garravan.valririo.checkout.data.android.dao;

import android.database.Cursor;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the promotion DAOs: helpers for "IN (?,?,...)" queries over lists of uids.
 */
public abstract class PromotionDao {

    /** SQLite's least limit on bound values in one statement. */
    private static final int MAX_IN_CLAUSE = 999;

    /** "?,?,..." with one mark per id, and the ids as the matching arguments. */
    protected Pair<String, List<String>> getQuestionMarkAndPars(List<Long> ids) {
        StringBuilder marks = new StringBuilder();
        List<String> pars = new ArrayList<>(ids.size());
        for (Long id : ids) {
            if (marks.length() > 0) {
                marks.append(',');
            }
            marks.append('?');
            pars.add(String.valueOf(id));
        }
        return new Pair<>(marks.toString(), pars);
    }

    protected long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /** Splits the ids into slices small enough for one IN clause each. */
    protected List<List<Long>> sliceInClause(List<Long> ids) {
        List<List<Long>> slices = new ArrayList<>();
        for (int start = 0; start < ids.size(); start += MAX_IN_CLAUSE) {
            slices.add(new ArrayList<>(ids.subList(start, Math.min(start + MAX_IN_CLAUSE, ids.size()))));
        }
        return slices;
    }
}
