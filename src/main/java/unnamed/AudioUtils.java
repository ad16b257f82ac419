/*
 * init makes the record folder from RecordFileHelper; toFileName only builds an absolute path
 * inside it and never creates the folder, so init must run before files are written there.
 */
package unnamed;

import java.io.File;

/**
 * Recording file names: files go to RecordFileHelper's record folder.
 */
public class AudioUtils {

    /**
     * Makes the record folder.
     */
    public static void init() {
        File dir = RecordFileHelper.getRecordDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The path of a recording of the given name, without an extension.
     */
    public static String toFileName(String name) {
        return new File(RecordFileHelper.getRecordDir(), name).getAbsolutePath();
    }
}
