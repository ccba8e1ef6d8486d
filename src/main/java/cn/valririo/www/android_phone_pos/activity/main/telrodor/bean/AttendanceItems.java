/*
 * Serializable holder for a list of attendance items. Each item wraps one customer pass product
 * with its uid, its expiry string, its remaining times as both an int and a BigDecimal, its bought
 * times and the pass product it refers to.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AttendanceItems implements Serializable {
    public List<AttendanceItem> attendanceItems;
    /**
     * These are non-static inner classes, so each instance belongs to an instance of the enclosing
     * class.
     */
    public class AttendanceItem implements Serializable{
        public CostCustomerPassProduct costCustomerPassProduct;
        public class CostCustomerPassProduct implements Serializable{
            public int availableTimes;
            public long customerPassProductUid;
            public String expireDate;
            public PassProduct passProduct;
            public BigDecimal decimalAvailableTimes;
            public int buyAvailableTimes;
            public class PassProduct implements Serializable{
                public long productUid;
                public String description;
                public int timeLimitable;
            }
        }
    }
}
