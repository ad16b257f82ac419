/*
 * Keeps an ordered list of file entries on top of BaseConfig, whose version and service method the
 * constructor sets. addEntry appends one Entry per call, and the list is reachable both through
 * the public field and through getEntries.
 */
package unnamed;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileEntryList extends BaseConfig {

    public final List<Entry> entries = new LinkedList<>();

    public FileEntryList() {
        version = 1;
        settings.serviceMethod = ResponseFactory.methodName(1);
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void addEntry(String name, File file, int type, long timestamp) {
        // The name argument is stored as the entry's tag; the Entry constructor leaves its name
        // field unset.
        entries.add(new Entry(file, name, type, timestamp));
    }

    public static class Entry {
        public String name;
        public File file;
        public String tag;
        public int type;
        public long timestamp;

        public Entry(File file, String tag, int type, long timestamp) {
            this.file = file;
            this.tag = tag;
            this.type = type;
            this.timestamp = timestamp;
        }

        public long getFileSize() {
            // A null file gives 0, and File.length() also returns 0 for a path that does not
            // exist.
            return file == null ? 0L : file.length();
        }
    }
}
