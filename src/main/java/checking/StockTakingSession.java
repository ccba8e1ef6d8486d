package checking;

import cn.garravan.valririo.sync.entity.SyncProductAreaRule;

/**
 * The stock-taking in progress: what its plan covers. session.StockTakingSession and
 * stocktaking.StockTakingSession name this same class. Only the members the sale queries read
 * (ExtData) are here so far.
 */
public class StockTakingSession {

    /**
     * The uids the plan covers, by its type: categories (-9999, -9994, -9993), brands (-9998) or
     * tags (-9995).
     */
    public static long[] selectedUids = new long[0];

    /** The area of an area plan (-9997, -9991, -9989); null for the other plans. */
    public static SyncProductAreaRule areaRule;

    public static long[] getSelectedUids() {
        return selectedUids;
    }
}
