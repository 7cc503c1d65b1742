/*
 * Static helpers for file names, sizes and folders on local storage. Failures are reported as
 * return values, or as message strings from createFolder, instead of being thrown. Callers compare
 * the type flag "1" for folders and skip ".nomedia" markers.
 */
package galrotix.kr.co.hsvideodownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {
    public static String formatSize(long size) {
        String sizeText = "";
        // Zero or a negative size gives an empty string. For example, 1572864 gives "1.5 MB".
        if(size > 0) {
            DecimalFormat form = new DecimalFormat("#.#");
            sizeText = form.format(size / 1048576.00) + " MB";
        }
        return sizeText;
    }

    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1, url.length());
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        return name;
    }

    public static String createFolder(String secretFlag, String folderName, String rootFolder) {
        String res = "success";
        try {
            File newFolder = new File(rootFolder + "/" + folderName);
            if (!newFolder.exists()) {
                newFolder.mkdir();
                // A secret folder gets an empty .nomedia file, which tells the Android media
                // scanner to skip the folder.
                if (secretFlag.equals("Y")) {
                    File nomedia = new File(rootFolder + "/" + folderName + "/.nomedia");
                    nomedia.createNewFile();
                }
            } else {
                // The folder is neither changed nor marked secret when it already exists.
                res = "Folder Already exists!";
            }
        } catch(Exception e) {
            res = "Occurrence of Error!";
        }
        return res;
    }

    public static boolean deleteFilesInFolder(File folder) {
        boolean ret = true;
        try {
            // listFiles returns null for a path that is not a readable directory; the exception
            // that follows is caught and gives false.
            File[] files = folder.listFiles();
            if (files.length > 0) {
                for (int i=0; i<files.length; i++) {
                    // Subfolders and the .nomedia marker are kept, so a secret folder stays secret
                    // once emptied.
                    if (files[i].isFile() && !files[i].getName().equals(".nomedia")) {
                        files[i].delete();
                    }
                }
            }
        } catch(Exception e) {
            ret = false;
        }
        return ret;
    }

    public static boolean deleteFile(String path, String type) {
        boolean ret = true;
        try {
            // Type "1" means a folder: its plain files are deleted first, then the folder itself
            // is deleted.
            if (type.equals("1")) {
                File delFolder = new File(path);
                File[] files = delFolder.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            files[i].delete();
                        }
                    }
                }
                delFolder.delete();
            } else {
                File file = new File(path);
                file.delete();
            }
        } catch(Exception e) {
            ret = false;
        }
        return ret;
    }

    public static String removeExtension(String str) {
        // Both this and getExtension need a dot in the string. For a.b.mp4 this gives a.b and
        // getExtension gives .mp4.
        return str.substring(0, str.lastIndexOf("."));
    }

    public static boolean copyFile(String srcPath, String destPath) {
        boolean ret = true;
        // An existing destination file is overwritten. Both streams are closed by
        // try-with-resources, even on failure.
        try (OutputStream os = new FileOutputStream(destPath); FileInputStream in = new FileInputStream(srcPath)) {
            byte[] down =  new byte[1024 * 1024];
            int len = 0;
            while((len = in.read(down)) != -1) {
                os.write(down, 0, len);
            }
            os.flush();
        } catch(Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public static String getExtension(String source) {
        return source.substring(source.lastIndexOf('.'));
    }

    public static boolean moveFile(String srcPath, String destPath) {
        // The source is deleted only after a successful copy, so a failed move leaves the source
        // where it was.
        boolean ret = copyFile(srcPath, destPath);
        if (ret) {
            File file = new File(srcPath);
            file.delete();
        }
        return ret;
    }

    public static boolean isNonEmptyFile(String filePath) {
        boolean ret = false;
        File checkfile = new File(filePath);
        if (checkfile.exists()) {
            if (checkfile.length() > 0) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean renameFile(String from, String to) {
        File src = new File(from);
        return src.renameTo(new File(to));
    }

    public static boolean fileExists(String path) {
        boolean ret = false;
        File src = new File(path);
        if (src.exists()) {
            ret = true;
        }
        return ret;
    }

    /**
     * null or "" becomes "0", so Long.parseLong in FileInfoTask gets a number even when a header
     * is missing.
     */
    public static String orZero(String num) {
        String ret = "0";
        if (num != null) {
            if (!num.equals("")) {
                ret = num;
            }
        }
        return ret;
    }
}
