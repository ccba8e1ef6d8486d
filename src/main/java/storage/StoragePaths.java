package storage;

import java.io.File;

import cn.valririo.www.app.ManagerApp;

/** Where the app keeps its files: the root folder, and the images under it. */
public class StoragePaths {

    public static String rootPath = ManagerApp.getContext().getFilesDir().getPath();
    public static String imagePath = rootPath + File.separator + "images";

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
