/*
 * Static helpers that read device facts: vendor and OS detection from Build fields, a system
 * property and reflection, CPU core count and maximum frequency from sysfs, the hardware name from
 * /proc/cpuinfo, battery capacity, and the fine-location app-op state. Maximum frequency, hardware
 * name and battery level are cached in public static fields. The first two are kept once they are
 * nonzero or nonempty, while the battery value is refreshed after one minute. Most helpers swallow
 * failures and return 0, "" or false; the location check returns true instead.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {
	/**
	 * Interval in milliseconds, compared against SystemClock.elapsedRealtime().
	 */
	private static final long UPDATE_INTERVAL = 60000;// 1 minute
	public  static int maxCpuFreq;             // CPU最大频率(KHz)
	public static String hardware = "";
	public static int batteryLevel;
	public static long lastBatteryQueryTime;

	public static boolean isXiaomi() {
		String model = Build.MODEL.toUpperCase(Locale.getDefault());
		String brand = Build.BRAND.toUpperCase(Locale.getDefault());
		// The brand test sits inside the same parentheses as the model tests, so it counts only
		// when the model is nonempty. Both branches also require a nonempty MIUI version property.
		boolean flag = !TextUtils.isEmpty(model) && (model.contains("MI") || model.contains("HM")
				|| (!TextUtils.isEmpty(brand) && brand.contains("XIAOMI")));
		if (flag) {
			String miui = SystemPropertyReader.getInstance().get("ro.miui.ui.version.name");
			if (!TextUtils.isEmpty(miui)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans cpu0 through cpuN-1, where N comes from getCpuCount(), and keeps the largest value in
	 * the static field.
	 */
	public static int getMaxCpuFreq() {
		if (maxCpuFreq > 0) {
			return maxCpuFreq;
		}
		try {
			byte[] buffer = new byte[128];
			for (int i = 0; i < getCpuCount(); i++) {
				String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
				File fileCur = new File(path);
				if (fileCur.exists()) {
					FileInputStream is = new FileInputStream(fileCur);
					try {
						is.read(buffer);
						int count = 0;
						// Takes only the leading digits, so a file holding "2841600\n" yields
						// 2841600. An empty read leaves count at 0, parseInt("") throws
						// NumberFormatException, and that core is skipped. The count < 128 bound
						// keeps the index inside the buffer.
						while (count < 128 && buffer[count] >= '0' && buffer[count] <= '9') {
							++count;
						}
						Integer freqCur = Integer.parseInt(new String(buffer, 0, count));
						if (freqCur > maxCpuFreq) {
							maxCpuFreq = freqCur;
						}
					} catch (NumberFormatException ignored) {
					} finally {
						is.close();
					}
				}
			}
		} catch (IOException e) {
			// Any IOException resets the cached value to 0, so the next call scans again.
			maxCpuFreq = 0;
		}
		return maxCpuFreq;
	}

	public static String getHardware() {
		if (!TextUtils.isEmpty(hardware)) {
			return hardware;
		}

		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				if (TextUtils.isEmpty(line)) {
					continue;
				}

				// Splits at the first colon followed by whitespace. For example, "Hardware\t:
				// Qualcomm" gives the key "Hardware" after trim and the value "Qualcomm".
				String[] cpuInfo = line.split(":\\s+", 2);
				String key = cpuInfo[0].trim();
				if (TextUtils.equals(key, "Hardware")) {
					hardware = cpuInfo[1];
					break;
				}
			}

			bufferedReader.close();
			fileReader.close();
		} catch (IOException e) {
		}

		return hardware;
	}

	/**
	 * Returns 0 when the service lookup or the property read throws.
	 */
	public static int getBatteryLevel(Context context) {
		int batteryLevel = 0;
		try {
			BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
			batteryLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		} catch (Throwable e) {
		}
		return batteryLevel;
	}

	/**
	 * 获取 CPU 核心数
	 *
	 * @return 核心数
	 */
	public static int getCpuCount() {
		// Counts entries of /sys/devices/system/cpu whose whole name matches cpu plus one digit,
		// such as "cpu0", but not "cpufreq". A null listing throws, which is caught, and the
		// method returns 0.
		try {
			return new File("/sys/devices/system/cpu").listFiles(new CpuDirFilter()).length;
		} catch (Throwable e) {
		}
		return 0;
	}

	public static class CpuDirFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			try {
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
			} catch (Throwable e) {
			}
			return false;
		}
	}

	public static int getBatteryLevelCached(Context context) {
		// The first call always queries, because lastBatteryQueryTime starts at 0. If a query
		// happens at 100000 ms, a call at 150000 ms returns the cached level, while a call at
		// 160000 ms queries again.
		if (lastBatteryQueryTime > 0
				&& SystemClock.elapsedRealtime() - lastBatteryQueryTime < UPDATE_INTERVAL) {
			return batteryLevel;
		}
		try {
			batteryLevel = getBatteryLevel(context);
			lastBatteryQueryTime = SystemClock.elapsedRealtime();
			return batteryLevel;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return 0;
	}

	public static boolean isHarmonyOs() {
		try {
			// Uses reflection; returns true only when getOsBrand returns exactly "harmony", and
			// false when the class is absent.
			Class clz = Class.forName("com.huawei.system.BuildEx");
			Object object = clz.getMethod("getOsBrand").invoke(clz);
			return "harmony".equals(object);
		} catch (Throwable ignored) {
		}
		return false;
	}

	public static boolean hasLocationPermission(Context context) {
		int code = AppOpsManager.MODE_ALLOWED;
		try {
			AppOpsManager appOps = (AppOpsManager)context.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
			// Android Q and later use unsafeCheckOpNoThrow. Any failure is logged and treated as
			// granted, and both MODE_ALLOWED and MODE_FOREGROUND count as granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				code = appOps.unsafeCheckOpNoThrow("android:fine_location",
						Binder.getCallingUid(), context.getPackageName());
			} else {
				code = appOps.checkOpNoThrow("android:fine_location", Binder.getCallingUid(), context.getPackageName());
			}
		} catch (Throwable throwable) {
			ErrorLogger.log(throwable);
			return true;
		}
		return (code == AppOpsManager.MODE_ALLOWED || code == AppOpsManager.MODE_FOREGROUND);
	}
}
