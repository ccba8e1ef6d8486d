package deadline.statebutton;

/**
 * Stands in for the R class of the state-button library (not served): its primary dark colour is
 * the app's.
 */
public final class R {
    public static final class color {
        public static final int colorPrimaryDark =
                cn.valririo.www.android_phone_pos.telroDorSystem.R.color.colorPrimaryDark;
    }
}
