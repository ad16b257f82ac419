/*
 * Store file names as enum constants. Renaming a constant points the code at a different file.
 */
package unnamed;

/**
 * Names of the app's key-value store files; toString() is the file name.
 */
public enum StorageKey {
    SharedPreferences,
    APP_Cloud_Config,
    safe_url_white_list,
    save_fourInOne,
    save_map_data,
    save_mult_cp,
    save_yy_pid
}
