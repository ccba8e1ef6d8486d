/*
 * Looks up, for a list of promotion rule UIDs, the customer category UIDs linked to each rule in
 * table promotionrulecustomercategory. queryPromotionRuleCustomerCategories seeds a map with every
 * requested UID, splits the UIDs with sliceInClause and calls loadRules once per batch, and each
 * call adds its rows to that one shared map.
 */
package cn.garravan.valririo.checkout.data.android.dao;

import android.database.Cursor;
import android.util.Pair;

import cn.garravan.valririo.checkout.data.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员分类范围数据库操作类
 */

public class PromotionRuleCustomerCategoryDao extends PromotionDao {

  /**
   * The placeholder text from getQuestionMarkAndPars goes inside in (...), and its paired values
   * are passed as the rawQuery arguments.
   */
  private void loadRules(Map<Long, List<Long>> rules, List<Long> ruleUids) {
    List<String> pars = new ArrayList<>();
    Pair<String, List<String>> par = getQuestionMarkAndPars(ruleUids);
    String sql = "select ruleUid,customerCategoryUid from promotionrulecustomercategory where ruleUid in ("
        + par.first;

    pars.addAll(par.second);

    sql += ")";

    // 执行查询
    Cursor cursor = DBHelper.getDatabase().rawQuery(sql, pars.toArray(new String[pars.size()]));

    if (cursor == null) {
      return;
    }

    while (cursor.moveToNext()) {
      long ruleUid = getLong(cursor, "ruleUid");

      List<Long> customerCategoryUids = rules.get(ruleUid);

      // The seeded value is null, so the first row for a rule creates its list and later rows
      // append to it; duplicate rows give duplicate entries.
      if (customerCategoryUids == null) {
        customerCategoryUids = new ArrayList<>();

        rules.put(ruleUid, customerCategoryUids);
      }

      customerCategoryUids.add(getLong(cursor, "customerCategoryUid"));
    }

    cursor.close();
  }

  public Map<Long, List<Long>> queryPromotionRuleCustomerCategories(List<Long> ruleUids) {
    Map<Long, List<Long>> rules = new HashMap<>();

    // 写入默认值
    for (Long ruleUid : ruleUids) {
      // A rule with no matching rows keeps null here, not an empty list.
      rules.put(ruleUid, null);
    }

    // 分批查询各规则的会员分类范围
    List<List<Long>> splits = sliceInClause(ruleUids);

    for (List<Long> batchRuleUids : splits) {
      loadRules(rules, batchRuleUids);
    }

    return rules;
  }
}
