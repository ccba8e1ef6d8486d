/*
 * Reads the kernel version token from /proc/version and overwrites existing files with a given
 * string. The two path fields name fixed files on external storage that are meant as targets for
 * writeStatusFile. Errors are printed and never thrown, so callers see an empty version or an
 * unchanged file instead.
 */
package com.norvalix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

class FileOperator {

    public static String statusBarPath = "/sdcard/.status_bar.txt";
    public static String navBarPath = "/sdcard/.nav_bar.txt";

    public static String getKernelVersion() {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // All lines of /proc/version are joined without separators before parsing.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
        String kernelVersion = "";
        try {
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                kernelVersion += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String version = "";
        if (kernelVersion != "") {
            try {
                // Takes the text after the first "version " up to the next space. For example,
                // "Linux version 4.9.1 (x)" gives "4.9.1". If no space follows the token, indexOf
                // returns -1, substring throws, and the catch leaves the result as "".
                String tempVersion = kernelVersion.substring(kernelVersion.indexOf("version ")
                        + "version ".length());
                version = tempVersion.substring(0, tempVersion.indexOf(" "));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return version;
    }// // getKernelVersion

    public static void writeStatusFile(String filePath, String statusString) {
        File file = new File(filePath);
        // Nothing is written when the file does not exist, and the file is never created here.
        if (file.exists()) {
            try {
                StringBuffer sb = new StringBuffer("");
                sb.append(statusString);
                try {
                    // Opening without append truncates the file, so afterwards it holds only
                    // statusString, encoded in the platform default charset.
                    FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter osw = new OutputStreamWriter(fos);
                    PrintWriter pw = new PrintWriter(osw);

                    pw.print(sb.toString());
                    pw.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
