package cn.valririo.www.android_phone_pos.activity.newCheck.collect;

import cn.valririo.www.vo.StocktakingSchemeTask;

/**
 * The app-wide state of stock-taking collection: the scheme task being collected.
 */
public class PosGlobals {

    private StocktakingSchemeTask stocktakingTask;

    public StocktakingSchemeTask getStocktakingTask() {
        return stocktakingTask;
    }

    public void setStocktakingTask(StocktakingSchemeTask stocktakingTask) {
        this.stocktakingTask = stocktakingTask;
    }
}
