package checking;

import java.util.ArrayList;
import java.util.List;

import app.dao.DbHelper;
import cn.garravan.valririo.sync.entity.SyncProductAreaRule;
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan;
import cn.valririo.www.mo.SdkProductBrand;
import cn.valririo.www.vo.SdkProductTag;

/**
 * The stock-taking in progress: its plan, what the plan covers and who counts. The
 * session./stocktaking. StockTakingSession names are this same class. Set the plan with setPlan,
 * which keeps plan and currentPlan (one plan under the two names the screens use) the same.
 */
public class StockTakingSession {

    /** Who counts: the product_check rows are written under this uid. */
    public static class Participant {
        private final long uid;

        public Participant(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }
    }

    /** The plan taken stock of; currentPlan is the same plan. */
    public static SyncStockTakingPlan plan;
    public static SyncStockTakingPlan currentPlan;

    /**
     * The one counting: the plans here are counted by one participant, which uploads its rows
     * under the plan's type (as the commit reads them), so setPlan names it by the plan type.
     */
    public static Participant participant;

    /** Set by setPlan: one uid per stock-taking started. */
    private static long sessionUid;

    /**
     * The uids the plan covers, by its type: categories (-9999, -9994, -9993), brands (-9998) or
     * tags (-9995).
     */
    public static long[] selectedUids = new long[0];

    /** The brands of a brand plan, as the brand page lists them. */
    public static List<SdkProductBrand> brands = new ArrayList<>();

    /** The tags of a tag plan, as the tag page lists them. */
    public static List<SdkProductTag> checkingProductTags = new ArrayList<>();

    /** The area of an area plan (-9997, -9991, -9989); null for the other plans. */
    public static SyncProductAreaRule areaRule;

    /** Starts taking stock of plan: a new session counted by the plan's participant. */
    public static void setPlan(SyncStockTakingPlan plan) {
        StockTakingSession.plan = plan;
        currentPlan = plan;
        participant = new Participant(plan.getPlanType());
        sessionUid = System.currentTimeMillis();
    }

    public static long[] getSelectedUids() {
        return selectedUids;
    }

    public static long getParticipantUid() {
        return participant.getUid();
    }

    public static long participantUid() {
        return getParticipantUid();
    }

    public static long getSessionUid() {
        return sessionUid;
    }

    /** Drops the sale tickets stored for the plan, before they are fetched again. */
    public static void resetTickets() {
        DbHelper.getDatabase().delete("TicketSimpleInfoForStockTaking", null, null);
        DbHelper.getDatabase().delete("TicketItemSimpleInfoForStockTaking", null, null);
        DbHelper.getDatabase().delete("TicketItemBatchForStockTaking", null, null);
    }
}
