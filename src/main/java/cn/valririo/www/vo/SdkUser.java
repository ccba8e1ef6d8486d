/*
 * Mutable bean for the store account, holding two ids of different widths (long uid and int
 * userId) and the address, phone and company strings, which are all null until set.
 */
package cn.valririo.www.vo;

/**
 * The store's account profile: the account's ids, and the address, phone and company the receipts
 * print.
 */
public class SdkUser {
    private long uid;
    /**
     * userId is an int while uid is a long; each has its own setter, and neither is derived from
     * the other here.
     */
    private int userId;
    private String address;
    private String tel;
    private String company;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
