/*
 * Serializable link between a synced product unit and its conversion factor. SdkProduct walks a
 * list of these to find its base unit and to turn counts into base units.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.garravan.valririo.sync.entity.SyncProductUnit;

/**
 * A unit a product is counted in, with how many base units one of it holds.
 */
public class SdkProductUnit implements Serializable {
    private static final long serialVersionUID = 1L;

    private SyncProductUnit syncProductUnit;
    /**
     * Starts at one, so a unit whose factor was never set converts one for one in getBaseUnitQty.
     */
    private BigDecimal exchangeQuantity = BigDecimal.ONE;
    /**
     * getBaseUnit returns the first unit with this flag set.
     */
    private boolean base;

    public SyncProductUnit getSyncProductUnit() {
        return syncProductUnit;
    }

    public void setSyncProductUnit(SyncProductUnit syncProductUnit) {
        this.syncProductUnit = syncProductUnit;
    }

    public BigDecimal getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(BigDecimal exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public boolean isBase() {
        return base;
    }

    public void setBase(boolean base) {
        this.base = base;
    }
}
