/*
 * CardReaderDevice with no hardware behind it: init fails, hasData is false, readData gives an
 * empty array, and the null name tells ICCardReader there is no device.
 */
package card.reader;

import hardware.CardReaderDevice;

/**
 * IC卡设备的空实现，getName() 返回 null 表示没有可用设备
 */
public class EmptyICCardReader implements CardReaderDevice {

    @Override
    public void close() {
    }

    @Override
    public boolean init() {
        return false;
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public byte[] readData() {
        return new byte[0];
    }

    @Override
    public String getName() {
        return null;
    }
}
