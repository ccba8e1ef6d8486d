/*
 * Polls track 1 of a magnetic card reader on a background daemon thread and posts each non-empty
 * read to the event bus as an InputEvent of type 5. The singleton's constructor picks the device
 * and nulls it when getName returns null, which makes start a no-op. The thread opens the device
 * and exits if it reports not initialized. Otherwise it loops every 60 ms until stop clears the
 * volatile running flag, then resets and closes the device. stop also drops the singleton, so the
 * next getInstance builds a new reader.
 */
package card.reader;

import android.os.SystemClock;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.InputEvent;

import hardware.MagcardReaderDevice;

import logging.Logger;

/**
 * 磁卡管理者实现类
 */
public class MagcardReader {

	private static MagcardReader instance;

	private MagcardReaderDevice reader;
	private Thread thread;

	/**
	 * Declared volatile so the polling thread sees the false written by stop().
	 */
	private volatile boolean running;

	private MagcardReader() {
		//设置默认实现
		if (reader == null) {
			reader = new EmptyMagcardReader();
		}
		
		if (reader.getName() == null) {
			reader = null;
		}
	}

	public static synchronized MagcardReader getInstance() {
		if (instance == null) {
			instance = new MagcardReader();
		}

		Logger.log("MagcardManager = " + instance);
		return instance;
	}

	public void start() {
		if (reader == null) {
			return;
		}

		// Set here, not in the thread, so a stop() before the thread runs is not undone.
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (reader == null) {
			      return;
			    }

				Logger.log("XXXXXX MagcardManager openDevice start");
				reader.open();
				Logger.log("XXXXXX MagcardManager openDevice end");

				// If open left the device uninitialized, the thread ends without resetting or
				// closing it, and running stays true.
				if (!reader.isInited()) {
					Logger.log("XXXXXX MagcardManager hasInited = false");
					return;
				}

				Logger.log("XXXXXX MagcardManager readTrack start");

		        for (;;) {
		        	
			        if (!running) {
			        	break;
			        }

		            if (reader == null) {
		            	running = false;
		            	break;
		            }

		            final byte[] cardData = reader.readTrack(1);
					Logger.log("XXXXXX MagcardManager readTrack = " + cardData);

					if (cardData != null && cardData.length > 0) {
						Logger.log("MagcardManager readTrack(1).len = " + cardData.length);
						String data = new String(cardData);
						Logger.log("MagcardManager data = " + data);

						// Only spaces are removed here; unlike the IC reader, letter case is kept.
						data = data.replace(" ", "");

						InputEvent event = new InputEvent();
						event.setType(5);
						event.setData(data);
						BusProvider.getInstance().post(event);
						
						// The pause after a successful read keeps a swipe from being posted again
						// on the next 60 ms poll.
						SystemClock.sleep(1000);

					}

					SystemClock.sleep(60);
		        }

		    	if (reader != null) {
		        	reader.reset();
		    		reader.close();
		    	}

				Logger.log("XXXXXX MagcardManager read stop");
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		Logger.log("XXXXXX MagcardManager stopRead");
		running = false;
		instance = null;
	}
}
