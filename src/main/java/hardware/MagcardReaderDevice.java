package hardware;

/**
 * A magnetic card reader device as MagcardReader drives it: named when present, opened, then read
 * track by track.
 */
public interface MagcardReaderDevice {

    /** Null when there is no device. */
    String getName();

    boolean open();

    boolean isInited();

    /** The track's bytes; empty when no card was swiped. */
    byte[] readTrack(int trackIndex);

    void reset();

    void close();
}
