/*
 * MagcardReaderDevice with no hardware behind it: open fails, isInited is false, readTrack gives
 * an empty array, and the null name makes MagcardReader treat the device as absent.
 */
package card.reader;

import hardware.MagcardReaderDevice;

/**
 * 磁卡设备的空实现，getName() 返回 null 表示没有可用设备
 */
public class EmptyMagcardReader implements MagcardReaderDevice {

    @Override
    public void close() {
    }

    @Override
    public boolean open() {
        return false;
    }

    @Override
    public boolean isInited() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public byte[] readTrack(int trackIndex) {
        return new byte[0];
    }

    @Override
    public String getName() {
        return null;
    }
}
