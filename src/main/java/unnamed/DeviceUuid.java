/*
 * Keeps one device identifier in a static field, in shared preferences and, when storage
 * permission is granted, in a hash-checked file in two cache directories. getDeviceUuid reuses the
 * cached value or calls generateDeviceUuid. That method prefers the stored preference once a file
 * read has succeeded; otherwise it tries the files through readUuidFromStorage, then falls back to
 * the preference or a fresh random UUID, and writes the result back to each place. readUuidFile
 * and writeUuidFile share a two-line format: the identifier, then its HashUtil.md5 value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyvaza.common.GlobalContext;
import com.cyvaza.common.sp.CommonInstallSp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

/**
 * 设备号的读取、生成与保存（sharedpreferences 和存储卡中的文件）
 */
public class DeviceUuid {

    /**
     * Cached identifier for the whole process; it stays empty until the first getDeviceUuid call
     * fills it.
     */
    public static String deviceUuid = "";

    /**
     * Synchronized so that concurrent callers cannot run generation and its file writes at the
     * same time. The cached value is reused only when it is non-empty and either a file read has
     * already succeeded or storage permission is missing. Otherwise it regenerates, so permission
     * granted later makes the next call try the files again.
     */
    public static synchronized String getDeviceUuid() {
        Logger.log("getDeviceUUID: " + deviceUuid);
        boolean newRead = true;
        if (!TextUtils.isEmpty(deviceUuid)) {
            if (CommonInstallSp.INSTANCE.isReadFromLocal() || !PermissionHelper.INSTANCE.hasStoragePermission(GlobalContext.getContext())) {
                newRead = false;
            }
        }
        if (newRead) {
            deviceUuid = generateDeviceUuid();
            Logger.log("Device ID: " + deviceUuid);
        }
        return deviceUuid;
    }

    /**
     * Checks the app cache directory first and the second cache directory only when the first
     * gives nothing. Returns null or empty when neither file holds a valid entry.
     */
    public static String readUuidFromStorage() {
        Context context = GlobalContext.getContext();
        File dir = CacheDirUtil.getAppCacheDir(context);
        String uuid = null;
        if (null != dir) {
            File file = new File(dir, ".aichat_device_uuid_file");
            uuid = readUuidFile(file);
            Logger.log("appCacheDir: " + uuid);
        }
        // isEmpty catches both null, from bad content or a missing directory, and the empty string
        // that readUuidFile returns for a missing file.
        if (TextUtils.isEmpty(uuid)) {
            File dir2 = CacheDirUtil.getTencentCacheDir(context);
            if (null != dir2) {
                File file = new File(dir2, ".aichat_device_uuid_file");
                uuid = readUuidFile(file);
                Logger.log("tencentCacheDir: " + uuid);
            }
        }
        return uuid;
    }

    /**
     * Order of preference: the stored preference once a file read has succeeded, then a valid file
     * value, then the stored preference anyway, then a new uppercase random UUID.
     */
    public static String generateDeviceUuid() {
        Logger.log("getOrGenerateDeviceUUID");
        Context context = GlobalContext.getContext();

        String deviceId;
        String devidTemp = null;
        deviceId = CommonInstallSp.INSTANCE.getDevId();
        boolean fromLocal = CommonInstallSp.INSTANCE.isReadFromLocal();
        // Returns early without touching preferences or files.
        if (!TextUtils.isEmpty(deviceId) && fromLocal) {
            // 已经从本机执行了一次读取了
            return deviceId;
        }

        // 没有读取到，或者没有从本地读取
        if (PermissionHelper.INSTANCE.hasStoragePermission(context)) {
            devidTemp = readUuidFromStorage();
        }

        // Records that a file read succeeded, so later calls take the early return at the top.
        if (!TextUtils.isEmpty(devidTemp)) {
            // 实际读取的值不为空
            CommonInstallSp.INSTANCE.putReadFromLocal(true);
            deviceId = devidTemp;
        }

        // The value is still empty here only when neither preferences nor files held one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().toUpperCase();
        }
        // Rewrites the preference and, with permission, both files, so a value read from one file
        // also refreshes the other copies.
        CommonInstallSp.INSTANCE.putDevId(deviceId);
        if (PermissionHelper.INSTANCE.hasStoragePermission(context)) {
            writeUuidToStorage(deviceId);
        }
        return deviceId;
    }

    /**
     * Returns the first line only when a second line exists and equals HashUtil.md5 of the first.
     * It returns null for an empty first line, a missing second line or a mismatch, and an empty
     * string when the file is null or absent or when reading throws.
     */
    public static String readUuidFile(File uuidFile) {
        BufferedReader br = null;
        if (null != uuidFile && uuidFile.exists()) {
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(uuidFile)));
                String chatDeviceIdCache = br.readLine();
                if (TextUtils.isEmpty(chatDeviceIdCache)) {
                    return null;
                }
                String check_code = br.readLine();
                if (TextUtils.isEmpty(check_code)) {
                    return null;
                }
                // 第二行是第一行的校验值
                String checksum = HashUtil.md5(chatDeviceIdCache);
                if (TextUtils.equals(checksum, check_code)) {
                    return chatDeviceIdCache;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs for every return inside the try, so the reader is
                // closed whichever branch returned.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        return "";
    }

    /**
     * Writes the same value into each cache directory that resolves to non-null; a null directory
     * is skipped while the other one is still written.
     */
    public static void writeUuidToStorage(String uuid) {
        if (TextUtils.isEmpty(uuid) || !PermissionHelper.INSTANCE.hasStoragePermission(GlobalContext.getContext())) {
            // uuid 为空，或者没有读写存储卡的权限
            Logger.log(uuid + "或者没有读写存储卡的权限");
            return;
        }
        Logger.log("writeDeviceUUIDToFile: " + uuid);
        Context context = GlobalContext.getContext();
        File appCacheDir = CacheDirUtil.getAppCacheDir(context);
        File tencentCacheDir = CacheDirUtil.getTencentCacheDir(context);

        if (null != appCacheDir) {
            File uuidFile = new File(appCacheDir, ".aichat_device_uuid_file");
            Logger.log("write uuid: %s", uuidFile.getAbsolutePath());
            writeUuidFile(uuidFile, uuid);
        }
        if (null != tencentCacheDir) {
            File uuidFile = new File(tencentCacheDir, ".aichat_device_uuid_file");
            Logger.log("write uuid: %s", uuidFile.getAbsolutePath());
            writeUuidFile(uuidFile, uuid);
        }
    }

    /**
     * FileOutputStream truncates an existing file, so the result is exactly the identifier, a line
     * break and its hash, with no trailing newline, as the two readLine calls in readUuidFile
     * expect. Failures are only printed; a partly written file then fails the hash or missing-line
     * checks when read.
     */
    public static void writeUuidFile(File uuidFile, String deviceUUID) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(uuidFile)));
            bw.write(deviceUUID);
            bw.newLine();
            String checksum = HashUtil.md5(deviceUUID);
            bw.write(checksum);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
