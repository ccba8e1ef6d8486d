package app.session;

/**
 * Counts of the messages waiting for the cashier, shown as badges in the menu.
 */
public class MessageData {

    /** Acceptance notices (goods to check in) not yet read. */
    private int mMsgAcceptanceNoticeCount;

    public int getmMsgAcceptanceNoticeCount() {
        return mMsgAcceptanceNoticeCount;
    }

    public void setmMsgAcceptanceNoticeCount(int count) {
        mMsgAcceptanceNoticeCount = count;
    }
}
