/*
 * Builds the record, temp and upload folders under the root path taken from the app config, and
 * reads file bytes, decrypting them when the file name ends in ".temp".
 */
package unnamed;

import java.io.File;

public class RecordFileHelper {
    public static File getRecordDir() {
        String rootPath = IoUtils.getRootPath(
                ServiceLocator.getService(AppContext.class).getConfigSource());
        return new File(rootPath, "record/temp");
    }

    public static File getTempDir() {
        String rootPath = IoUtils.getRootPath(
                ServiceLocator.getService(AppContext.class).getConfigSource());
        return new File(rootPath, "temp");
    }

    public static File getUploadDir() {
        String rootPath = IoUtils.getRootPath(
                ServiceLocator.getService(AppContext.class).getConfigSource());
        return new File(rootPath, "record/upLoad");
    }

    public static byte[] readFileBytes(File file) {
        byte[] data = IoUtils.readBytes(file);
        // Null from the read is returned as is, without trying to decrypt.
        if (data == null) {
            return null;
        }
        return decryptIfTemp(file.getName(), data);
    }

    public static byte[] decryptIfTemp(String name, byte[] data) {
        // The suffix test is case-sensitive, so "a.TEMP" comes back raw.
        boolean isTemp = name.endsWith(".temp");
        if (isTemp) {
            Decryptor decryptor = ServiceLocator.getService(Decryptor.class);
            return decryptor.decrypt(data);
        }
        return data;
    }
}
