/*
 * Reads and writes small files through java.io, with the app's private files directory as the
 * usual base. saveTextFile first calls ensureFile to create the directory and an empty file, then
 * writeBytes to replace its content, and returns the joined path. writeBytes logs its failures
 * through Logger rather than throwing them.
 */
package weltatra.superniu.android.niusdklib.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
    public static final String TAG = FileUtil.class.getSimpleName();

    /** 返回当前程序路径 */
    public static String getFilesDirPath() {
        // The trailing separator lets callers append a file name directly, as saveTextFile does
        // with path + name.
        return AppHelper.getContext().getFilesDir().getAbsolutePath().concat(File.separator);
    }

    /**
     * 读取文件
     * */
    public static String readFile(String filePath) {
        String result = "";
        FileInputStream inStream = null;
        try {
            File file = new File(filePath);
            if (file.exists() || file.isFile() || file.canRead()) {
                inStream = new FileInputStream(file);
                // The whole file is read in one call sized by available(), and the bytes are
                // decoded with the platform default charset. On any exception the result stays "".
                byte[] buffer = new byte[inStream.available()];
                inStream.read(buffer);
                result = new String(buffer);
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存文件
     */
    public static String saveTextFile(String text, String path, String name) throws IOException {
        // Path and name are joined with no separator, so path must already end with one.
        ensureFile(path, name);
        // Text is encoded with the default charset. A failed write is only logged, and the path is
        // still returned.
        writeBytes(text.getBytes(), new File(path + name));
        return path + name;
    }

    /**将bytes 写入文件*/
    public static void writeBytes(byte[] bytes, File file) {
        // A null array counts as empty, so nothing is written.
        if (AppUtil.isNotEmpty(bytes)) {
            OutputStream stream = null;
            try {
                // FileOutputStream opened without append truncates the file, so it ends up holding
                // exactly these bytes.
                stream = new FileOutputStream(file);
                stream.write(bytes);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.error(TAG, "FileNotFoundException:" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, "IOException:" + e.getMessage());
            }

            // Close runs after both catch blocks whether or not write failed; stream is null only
            // when opening failed.
            if (AppUtil.isNotNull(stream)) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "写入文件出错" + e.getMessage());
                }
            }
        }

    }

    /**
     * 检查文件夹路径是否存在，不存在则创建文件
     */
    public static boolean ensureFile(String path, String name) {
        boolean result = false;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            // If creating the full chain fails, it retries after a GC with mkdir, which creates
            // only the last path element.
            if (!fileDir.mkdirs()) {
                System.gc();
                new File(path).mkdir();
            }
        } else if (!fileDir.canWrite()) {
            // An existing but unwritable directory is deleted and recreated. File.delete succeeds
            // only on an empty directory.
            fileDir.delete();
            new File(path).mkdirs();
        }
        File file = new File(path + name);
        // The result is true only when the file did not exist and createNewFile did not throw. An
        // existing file returns false, so false alone does not mean failure.
        if (!file.exists() && !file.isFile()) {
            result = true;
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
