package unnamed;

import java.io.Closeable;
import java.io.File;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public final class FileUtil2 {

    public static final Charset ASCII = Charset.forName("US-ASCII");

    static {
        // Result is unused; only the lookup is performed.
        Charset.forName("UTF-8");
    }

    /**
     * 递归删除文件夹。
     *
     * @return 删除文件的数量
     */
    public static int deleteRecursively(File file) {
        int count = 0;
        Stack<File> fileList = new Stack<>();
        Set<File> listed = new HashSet<>();
        fileList.push(file);
        try {
            while (fileList.size() > 0) {
                File fp = fileList.pop();
                File[] files = fp.listFiles();
                // A null listing means a plain file or an unreadable directory. Either way it is
                // deleted, like an empty directory or one whose entries were walked already, and
                // counted only if it went.
                if (files == null || files.length == 0 || !listed.add(fp)) {
                    if (fp.delete()) {
                        count++;
                    }
                } else {
                    // The directory is pushed back beneath its subdirectories, so it comes up
                    // again, and is deleted, only after they have been walked.
                    fileList.push(fp);
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            fileList.push(files[i]);
                            continue;
                        }
                        if (files[i].delete()) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Any exception ends the walk, and the count so far is returned.
        return count;
    }

    /**
     * A null argument does nothing. Runtime exceptions from close propagate, while checked ones
     * are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
