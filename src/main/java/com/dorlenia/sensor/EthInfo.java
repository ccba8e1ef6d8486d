package com.dorlenia.sensor;

public class EthInfo {

    private String mEthIpAddress = null;
    private String mEthNetmask = null;
    private String mEthGateway = null;
    private String mEthdns1 = null;
    private String mEthdns2 = null;

    /**
     * Set by getEthInfo to "DHCP" or "STATIC". It stays null when the assignment is neither.
     */
    private String mEthMode  = null;

    public String getmEthGateway() {
        return mEthGateway;
    }

    public void setmEthGateway(String mEthGateway) {
        this.mEthGateway = mEthGateway;
    }

    public String getmEthIpAddress() {
        return mEthIpAddress;
    }

    public void setmEthIpAddress(String mEthIpAddress) {
        this.mEthIpAddress = mEthIpAddress;
    }

    public String getmEthMode() {
        return mEthMode;
    }

    public void setmEthMode(String mEthMode) {
        this.mEthMode = mEthMode;
    }

    public String getmEthNetmask() {
        return mEthNetmask;
    }

    public void setmEthNetmask(String mEthNetmask) {
        this.mEthNetmask = mEthNetmask;
    }

    public String getmEthdns1() {
        return mEthdns1;
    }

    public void setmEthdns1(String mEthdns1) {
        this.mEthdns1 = mEthdns1;
    }

    public String getmEthdns2() {
        return mEthdns2;
    }

    public void setmEthdns2(String mEthdns2) {
        this.mEthdns2 = mEthdns2;
    }

    @Override
    public String toString() {
        return "EthInfo{" +
                "mEthIpAddress='" + mEthIpAddress + '\'' +
                ", mEthNetmask='" + mEthNetmask + '\'' +
                ", mEthGateway='" + mEthGateway + '\'' +
                ", mEthdns1='" + mEthdns1 + '\'' +
                ", mEthdns2='" + mEthdns2 + '\'' +
                ", mEthMode='" + mEthMode + '\'' +
                '}';
    }
}
