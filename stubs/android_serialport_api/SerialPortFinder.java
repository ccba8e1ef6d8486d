package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the android-serialport-api library's SerialPortFinder: lists the serial device
 * nodes present, that is the /dev entries under each device root that /proc/tty/drivers names for
 * a driver of type "serial" (e.g. /dev/ttyS0, /dev/ttyUSB1). Empty when there are none.
 */
public class SerialPortFinder {

    public List<String> getAllAvailableDevices() {
        List<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // name, device root, major, minor range, type; the name may hold spaces
                String[] words = line.trim().split(" +");
                if (words.length < 5 || !"serial".equals(words[words.length - 1])) {
                    continue;
                }
                String root = words[words.length - 4];
                File[] nodes = new File(root).getParentFile().listFiles();
                if (nodes == null) {
                    continue;
                }
                for (File node : nodes) {
                    if (node.getAbsolutePath().startsWith(root)) {
                        paths.add(node.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(paths);
        return paths;
    }
}
