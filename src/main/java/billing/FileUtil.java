package billing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        byte[] data = {};
        byte[] key = {-51, -11};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public static synchronized File createFile(File parent, String childPathName, boolean needIo) {
        if (childPathName == null) return null;

        File file = null;
        if (parent != null && parent.isDirectory()) {
            file = new File(parent, childPathName);
        } else if (parent == null) {
            file = new File(childPathName);
        }

        if (needIo) {
            boolean success = false;
            try {
                if (file.exists()) {
                    success = true;
                } else {
                    success = file.createNewFile();
                }
            } catch (Exception | Error e) {
                success = false;
            }
            if (!success) {
                return null;
            }
        }

        return file;
    }
    public static void write(String content, File dirPath, String name, boolean append) throws IOException {
        byte[] contentBytes = content.getBytes();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(createFile(dirPath, name, true), append);
            fileOutputStream.write(contentBytes);
            fileOutputStream.flush();
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception | Error e) {
            }
        }
    }
}
