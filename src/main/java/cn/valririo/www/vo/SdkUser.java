package cn.valririo.www.vo;

/** The store's account profile: the address, phone and company the receipts print. */
public class SdkUser {
    private String address;
    private String tel;
    private String company;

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
