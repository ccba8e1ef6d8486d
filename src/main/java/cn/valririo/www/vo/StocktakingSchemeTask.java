package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A task of a stock-taking scheme: what one collecting screen counts into.
 */
public class StocktakingSchemeTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long schemeUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSchemeUid() {
        return schemeUid;
    }

    public void setSchemeUid(long schemeUid) {
        this.schemeUid = schemeUid;
    }
}
