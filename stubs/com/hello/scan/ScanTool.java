/*
 * A single GET instance drives one serial scanner. initSerial releases any earlier port and
 * thread, opens the node and starts a reader thread, then reports the outcome through the callback
 * set beforehand. The thread polls every 20 ms and waits 50 ms for the rest of a code. It passes
 * each non-empty chunk, with line ends dropped, to the callback unless paused. playSound ignores a
 * false argument.
 */
package com.hello.scan;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import android_serialport_api.SerialPort;

/**
 * Stand-in for the Telpo "hello scan" SDK's ScanTool (not served): opens the scanner's serial
 * node through the serial stand-in, reports the open through onInitScan, and hands each code
 * that arrives (line ends dropped) to onScanCallBack(String). playSound plays the SDK's beep.
 */
public enum ScanTool implements IScanTool {
    GET;

    private Context context;
    private ScanCallBack callBack;
    private SerialPort port;
    private Thread reader;
    private volatile boolean running;
    private volatile boolean paused;

    @Override
    public void initSerial(Context ctx, String port, int baudrate) {
        release();
        context = ctx;
        try {
            this.port = new SerialPort(new File(port), baudrate, 0);
        } catch (IOException | SecurityException e) {
            if (callBack != null) {
                callBack.onInitScan(false);
            }
            return;
        }
        running = true;
        final InputStream input = this.port.getInputStream();
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(input);
            }
        }, "ScanTool");
        reader.start();
        if (callBack != null) {
            callBack.onInitScan(true);
        }
    }

    @Override
    public void initSerial(Context ctx, String port, int baudrate, ScanCallBack callBack) {
        setScanCallBack(callBack);
        initSerial(ctx, port, baudrate);
    }

    private void readLoop(InputStream input) {
        byte[] buffer = new byte[1024];
        try {
            while (running) {
                if (input.available() == 0) {
                    Thread.sleep(20);
                    continue;
                }
                // let the rest of the code arrive before reading it as one
                Thread.sleep(50);
                int size = input.read(buffer);
                String code = new String(buffer, 0, Math.max(size, 0), StandardCharsets.UTF_8)
                        .replace("\r", "").replace("\n", "");
                ScanCallBack cb = callBack;
                if (!paused && !code.isEmpty() && cb != null) {
                    cb.onScanCallBack(code);
                }
            }
        } catch (IOException | InterruptedException e) {
            running = false;
        }
    }

    @Override
    public void setScanCallBack(ScanCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void playSound(boolean isSuccessSound) {
        // the SDK carries one sound, the success beep
        if (!isSuccessSound || context == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, R.raw.beep);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    @Override
    public void pauseReceiveData() {
        paused = true;
    }

    @Override
    public void resumeReceiveData() {
        paused = false;
    }

    @Override
    public void sendData(byte[] buffer) {
        if (port == null) {
            return;
        }
        try {
            port.getOutputStream().write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        running = false;
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
        if (port != null) {
            port.close();
            port = null;
        }
    }
}
