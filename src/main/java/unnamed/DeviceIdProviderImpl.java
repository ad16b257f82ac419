/*
 * Every call reads the ids again; nothing is cached here.
 */
package unnamed;

/**
 * diu is the Android id; adiu is the app's own random device id (kept in preferences
 * "device_info"); the header carries diu, or adiu when diu is empty.
 */
public class DeviceIdProviderImpl implements DeviceIdProvider {

    @Override
    public String getDiu() {
        String id = ContextUtil.getAndroidId(AppContextHolder.getContext());
        // Null becomes "", so getDiu never returns null and getHeaderDiu can test isEmpty.
        return id == null ? "" : id;
    }

    @Override
    public String getAdiu() {
        return DeviceInfoUtils.getUuid(AppContextHolder.getContext());
    }

    @Override
    public String getHeaderDiu() {
        String diu = getDiu();
        return diu.isEmpty() ? getAdiu() : diu;
    }
}
