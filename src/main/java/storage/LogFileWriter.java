package storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The print log under the app's root folder: lines appended to log/print.log, and the time of the
 * last log written to log/print.time.
 */
public class LogFileWriter {

    private static File file(String name) {
        File dir = new File(StoragePaths.rootPath, "log");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Appends content as one line. */
    public static synchronized void write(String content) {
        writeFile(file("print.log"), content + "\n", true);
    }

    /** Records time as the time of the last log. */
    public static synchronized void saveTime(String time) {
        writeFile(file("print.time"), time, false);
    }

    private static void writeFile(File file, String text, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            logging.Logger.log("LogFileWriter", file.getPath(), e.getMessage());
        }
    }
}
