/*
 * Polls an IC card reader on a background daemon thread and posts each non-empty read to the event
 * bus as an InputEvent of type 1. The lazily created singleton picks its device in the
 * constructor; a null name or a failed init leaves reader null, and start then does nothing. The
 * loop checks the device every 60 ms until stop clears running. After the loop ends, the thread
 * closes and clears the device.
 */
package card.reader;

import android.os.SystemClock;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;

import hardware.CardReaderDevice;

import logging.Logger;

/**
 * IC卡管理者实现类
 *
 */

public class ICCardReader {

    private static ICCardReader instance;

    private CardReaderDevice reader;
    private Thread thread;
    private boolean running;

    private ICCardReader() {
        reader = new EmptyICCardReader();
        if (reader.getName() == null) {
            reader = null;
        } else {
            if (!reader.init()) {
                reader = null;
            }
        }
    }

    public static synchronized ICCardReader getInstance() {
        if (instance == null) {
            instance = new ICCardReader();
        }

        return instance;
    }

    public void start() {
        if (reader == null) {
            return;
        }

        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    Logger.log("ICCardReader isRunning = " + running);
                    if (reader.hasData()) {
                        final byte[] data = reader.readData();
                        if (data != null && data.length > 0) {
                            // The text is normalized by removing spaces and upper-casing it; for
                            // example, "ab 12" becomes "AB12".
                            String dataStr = new String(data);
                            dataStr = dataStr.replace(" ", "");
                            dataStr = dataStr.toUpperCase();
                            Logger.log("ICCardReader data = " + dataStr);

                            InputEvent event = new InputEvent();
                            event.setType(1);
                            event.setData(dataStr);
                            BusProvider.getInstance().post(event);

                            // The extra second after a successful read keeps a card left at the
                            // reader from being posted on every 60 ms poll.
                            SystemClock.sleep(1000);
                        }
                    }

                    SystemClock.sleep(60);
                }

                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
        // Clearing instance makes the next getInstance build a fresh reader instead of returning
        // this one, whose thread closes its device.
        instance = null;
    }
}
