/*
 * Reads device hardware identifiers, IMEIs and a Wi-Fi MAC address, through chains of fallbacks
 * that end in an empty string, null or a fixed placeholder rather than an exception. getImei and
 * getImeis stop early above API 28 or without READ_PHONE_STATE. They then try TelephonyManager
 * slot queries on O and later, the hidden SystemProperties reader on Lollipop through N, and
 * finally the legacy deviceId. getMacAddress2 tries WifiManager, the wlan0 interface, the
 * interface holding the first IPv4 address, and a shell read of the Wi-Fi interface's sysfs
 * address, returning the first that isValidMac accepts. execCommand runs that shell step.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.cyvaza.common.GlobalContext
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

object DeviceIdentity {

    /**
     * Ends each command written to the shell in execCommand and rejoins the shell's output lines.
     */
    val LINE_SEPARATOR = System.getProperty("line.separator")

    @SuppressLint("HardwareIds")
    fun getImei(context: Context = GlobalContext.getContext()): String {
        // SDK_INT above 28 means API 29 and up, so "" is returned without touching
        // TelephonyManager.
        if (Build.VERSION.SDK_INT > 28) return ""
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return ""
        }
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val sysVersion = Build.VERSION.SDK_INT
            if (sysVersion >= Build.VERSION_CODES.O) {
                // Slot 0, then slot 1, then tm.imei are tried in that order, and the first value
                // passing isValidImei is returned.
                var temImei: String? = tm.getImei(0)
                if (isValidImei(temImei)) {
                    return temImei!!
                }
                temImei = tm.getImei(1)
                if (isValidImei(temImei)) {
                    return temImei!!
                }
                temImei = tm.imei
                if (isValidImei(temImei)) {
                    return temImei!!
                }
            } else if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
                // Below O, the default property key is read and treated as comma-separated, so
                // "A,B" yields candidate A and then candidate B.
                val deviceIds = getSystemProperty()
                if (deviceIds.isNotEmpty()) {
                    val split = deviceIds.split(",")
                    var temImei = split.getOrNull(0)
                    if (isValidImei(temImei)) {
                        return temImei!!
                    }
                    temImei = split.getOrNull(1)
                    if (isValidImei(temImei)) {
                        return temImei!!
                    }
                }
            }
            // Reached when every earlier candidate was invalid, and it is the only source below
            // Lollipop.
            val deviceId = tm.deviceId
            if (isValidImei(deviceId)) {
                return deviceId
            }
        } catch (e: Exception) {
            // Any exception leaves the method falling through to return "".
            e.printStackTrace()
        }
        return ""
    }

    @SuppressLint("HardwareIds")
    fun getImeis(context: Context = GlobalContext.getContext()): Array<String> {
        // Two slots, both "" by default, are returned unchanged on the early exits.
        val list = arrayOf("", "")
        if (Build.VERSION.SDK_INT > 28) return list
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return list
        }
        try {
            val tmgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val sysVersion = Build.VERSION.SDK_INT
            try {
                if (sysVersion >= Build.VERSION_CODES.O) {
                    list[0] = tmgr.getImei(0)
                    list[1] = tmgr.getImei(1)
                    // Only slot 0 gets the tm.imei fallback, and slot 1 keeps whatever getImei(1)
                    // returned.
                    if (!isValidImei(list[0])) {
                        list[0] = tmgr.imei
                    }
                } else if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    val deviceIds = getSystemProperty()
                    if (deviceIds.isNotEmpty()) {
                        val split = deviceIds.split(",")
                        list[0] = split.getOrNull(0) ?: ""
                        list[1] = split.getOrNull(1) ?: ""
                    }
                }
            } catch (e: Exception) {
                // Catching here still lets the deviceId fallback below run after a failed slot
                // query.
                e.printStackTrace()
            }
            if (!isValidImei(list.getOrNull(0))) {
                // Slot 0 falls back to deviceId whenever it is still invalid, including below
                // Lollipop where nothing else filled it.
                list[0] = tmgr.deviceId
            }
        } catch (e: Exception) {
        }
        // The outer catch swallows errors silently, so slots filled before a failure are still
        // returned.
        return list
    }

    /**
     * 获取当前设备的LocalIP地址；
     */
    fun getLocalInetAddress(): InetAddress? {
        // Result is the first non-loopback IPv4 address on any interface that is up, or null if
        // none is found.
        var ip: InetAddress? = null
        try {
            val en_netInterface = NetworkInterface.getNetworkInterfaces()
            loop@
            while (en_netInterface.hasMoreElements()) {//遍历所有的网络接口
                val ni = en_netInterface.nextElement()
                if (!ni.isUp) // 运行在本机的网络接口
                    continue
                val en_ip = ni.inetAddresses
                while (en_ip.hasMoreElements()) {
                    val addr = en_ip.nextElement()
                    if (!addr.isLoopbackAddress) { //如果不是回环地址
                        val ipStr: String = addr.hostAddress
                        //ipv4
                        if (ipStr.indexOf(':') < 0) {
                            ip = addr
                            // The labelled break leaves both loops at the first match, so
                            // interface enumeration order decides which address wins.
                            break@loop
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ip
    }

    /**
     * 获取设备在局域网内的（wifi）Mac地址；
     */
    val wifiMacFromProp: String
        get() {
            // The placeholder is kept when either command fails, and isValidMac rejects it, so
            // getMacAddress2 treats it as no result.
            var macAddrss = "02:00:00:00:00:00"
            // Runs under sh, not su, and the printed interface name is spliced straight into the
            // sysfs path read next.
            val wifiName = execCommand("getprop wifi.interface", false)
            if (wifiName != null) {
                val mac = execCommand("cat /sys/class/net/" + wifiName + "/address", false)
                if (mac != null && mac.isNotEmpty()) {
                    macAddrss = mac
                }
            }
            return macAddrss
        }

    /**
     * 通过InEAddress获取WiFi的Mac地址；
     */
    val macFromInetAddress: String
        get() {
            var macAddrss: String? = null
            try {
                val addr = getLocalInetAddress()
                if (addr != null) {
                    val ne = NetworkInterface.getByInetAddress(addr)
                    if (ne != null) {
                        // Each byte becomes two lowercase hex digits plus ':', and the trailing
                        // colon is cut, so bytes 0x0a, 0x1b give "0a:1b".
                        val macBytes = ne.hardwareAddress
                        if (macBytes != null && macBytes.isNotEmpty()) {
                            val res1 = StringBuilder()
                            for (b in macBytes) {
                                res1.append(String.format("%02x:", b))
                            }
                            macAddrss = res1.substring(0, res1.length - 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // No address, no matching interface, no hardware address or an exception all yield the
            // placeholder.
            return macAddrss ?: "02:00:00:00:00:00"
        }

    /**
     * Get wifi mac of a device
     */
    val wlan0Mac: String
        get() {
            var macAddress: String? = null
            var buf: StringBuilder? = null
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                // Only an interface named wlan0 (case-insensitive) counts, and one without a
                // hardware address is skipped while the search continues.
                e@ while (en.hasMoreElements()) {
                    val nif = en.nextElement()
                    if (nif != null && nif.name.equals("wlan0", ignoreCase = true)) {
                        val mac = nif.hardwareAddress
                        if (mac == null || mac.isEmpty()) {
                            continue@e
                        }
                        buf = StringBuilder()
                        for (b in mac) buf.append(String.format("%02x:", b))
                        if (buf.isNotEmpty()) {
                            // Drops the trailing colon left by the format loop.
                            buf.deleteCharAt(buf.length - 1)
                        }
                        macAddress = buf.toString()
                        break@e
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return macAddress ?: "02:00:00:00:00:00"
        }

    /**
     * 调用系统隐藏的方法，读取系统属性；
     */
    fun getSystemProperty(phoneKey: String = "ril.gsm.imei"): String {
        try {
            val cl = Class.forName("android.os.SystemProperties")
            // Reflection reaches the static SystemProperties.get(String, String). Passing "" as
            // the default makes a missing property return "", and any reflection failure also
            // returns "".
            val m = cl.getMethod("get", *arrayOf<Class<*>>(String::class.java, String::class.java))
            val result = m.invoke(cl, *arrayOf<Any>(phoneKey, ""))
            return result.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取设备的Mac地址
     */
    @SuppressLint("HardwareIds")
    fun getMacAddress2(context: Context = GlobalContext.getContext()): String? {
        var macAddress: String? = null
        try {
            // Each candidate source is checked with isValidMac in turn, so the order here decides
            // which address is reported.
            val wifiMan = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            if (wifiMan != null) {
                val wifiInf = wifiMan.connectionInfo
                macAddress = wifiInf.macAddress
                if (isValidMac(macAddress)) {
                    return macAddress
                }
            }
            macAddress = wlan0Mac
            if (isValidMac(macAddress)) {
                return macAddress
            }
            macAddress = macFromInetAddress
            if (isValidMac(macAddress)) {
                return macAddress
            }
            macAddress = wifiMacFromProp
            if (isValidMac(macAddress)) {
                return macAddress
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return null
    }

    /**
     * 带root权限的指令执行
     */
    fun execCommand(cmd: String?, root: Boolean = true, hasReturn: Boolean = true): String? {
        var result: String? = null
        var dis: BufferedReader? = null
        var dos: DataOutputStream? = null
        if (cmd == null) return null
        var p: Process? = null
        try {
            val command = if (root) "su" else "sh"
            p = Runtime.getRuntime().exec(command)
            val os = p!!.outputStream
            dos = DataOutputStream(os)
            dos.write(cmd.toByteArray())
            dos.writeBytes(LINE_SEPARATOR)
            dos.writeBytes("exit" + LINE_SEPARATOR)
            dos.flush()
            // Blocks the caller until the shell exits, and output is read only afterwards.
            val returnVal = p.waitFor()

            //判断是否运行正常
            if (returnVal == 0 && hasReturn) {
                dis = BufferedReader(InputStreamReader(p.inputStream, "UTF-8"))
                val builder = StringBuilder()
                var read = dis!!.readLine()

                // Lines are joined with LINE_SEPARATOR and no trailing separator, so a single line
                // "wlan0" comes back as "wlan0", and no output gives "".
                if (read != null) {
                    builder.append(read)
                    read = dis.readLine()
                    while (read != null) {
                        builder.append(LINE_SEPARATOR).append(read)
                        read = dis.readLine()
                    }
                }
                result = builder.toString()
            }
            // Returning inside try still runs finally, which closes both streams and destroys the
            // process.
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                dos?.close()
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }
            try {
                dis?.close() // reader关闭
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }
            if (p != null) {
                p.destroy()
            }
        }
        // Reached only after an exception in the try block.
        result = null
        return result
    }

    /**
     * ime有效的条件：长度为15，且不是全0
     */
    fun isValidImei(ime: String?): Boolean {
        // Checks only length 15 and the all-zero value, not that the characters are digits.
        return ime != null && ime.length == 15 && ime != "000000000000000"
    }

    /**
     * Mac有效的条件
     */
    fun isValidMac(mac: String?): Boolean {
        // Rejects null, empty and the placeholder but does not check the address format.
        return mac != null && mac.isNotEmpty() && mac != "02:00:00:00:00:00"
    }

}
