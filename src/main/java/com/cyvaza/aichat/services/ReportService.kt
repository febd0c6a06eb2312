/*
 * Reports device info through DevReportManager, first trying to fill in a missing OAID when
 * privacy rules allow it. Each start command runs reportOaidAndDevPush. If no OAID is stored but
 * the device is marked as supporting one, a worker thread starts the MDID SDK once and posts a
 * five-second timeout on the main looper. The SDK callback, the timeout, a thrown error or a
 * repeated start each end in cancelTimeoutAndStop, which drops any pending timeout and runs the
 * report. A successful report stops the service, while a failed one registers a network receiver
 * that reruns the whole flow once a network is available.
 */
package com.cyvaza.aichat.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.sp.CommonInstallSp
import unnamed.DevReportManager
import unnamed.Logger
import unnamed.PrivacyState
import kotlin.concurrent.thread

class ReportService : Service() {

    companion object {}

    /**
     * Created on the first report failure and kept, so later failures do not register a second
     * receiver; onDestroy unregisters it.
     */
    private var mNetworkReceiver: NetWorkChangeReceive? = null

    /**
     * Set just before the SDK init call; once true, later starts skip the SDK and report directly.
     */
    private var sdkInitStarted = false

    private var sdkInitDone = false

    /**
     * Recomputed from PrivacyState on every call; when false the OAID lookup is skipped entirely.
     */
    private var reportOaid = true

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single shared instance, so removeCallbacks cancels exactly the timeout that was posted
     * earlier.
     */
    private val reportTask = ReportTimeoutTask()

    override fun onBind(intent: Intent?): IBinder? {
        Logger.log("onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("onDestroy")
        mNetworkReceiver?.let { unregisterReceiver(it) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("onStartCommand")
        reportOaidAndDevPush(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun reportOaidAndDevPush(intent: Intent?) {
        val sp = CommonInstallSp
        Logger.log("getOaidAndReportDevPush: ${sp.oaid}")
        reportOaid = !PrivacyState.isRestricted()
        Logger.log("isReportOaid: $reportOaid")
        if (reportOaid) {
            val oaid = sp.oaid
            // Goes to the SDK only when the ID is missing and the device has not been marked
            // unsupported.
            if (oaid.isNullOrEmpty() && sp.isOaidSupport) {
                // The function returns right after starting this thread, so the report is sent
                // later from this thread, the SDK callback or the timeout.
                thread {
                    try {
                        when {
                            sdkInitDone -> {
                                Logger.log("getOaidAndReportDevPush 11111")
                                cancelTimeoutAndStop(null)
                            }

                            sdkInitStarted -> {
                                Logger.log("getOaidAndReportDevPush 33333")
                                cancelTimeoutAndStop(null)
                            }

                            else -> {
                                Logger.log("getOaidAndReportDevPush 222222")
                                // Marked before init, so a start arriving during init takes the
                                // sdkInitStarted branch and reports without waiting.
                                sdkInitStarted = true
                                // Clears any earlier timeout before posting a new one, leaving at
                                // most one pending.
                                mainHandler.removeCallbacks(reportTask)
                                // 回调未及时返回时，超时后直接上报
                                mainHandler.postDelayed(reportTask, 5000)
                                // 开始初始化OAID
                                val result = MdidSdkHelper.InitSdk(
                                    GlobalContext.getContext(),
                                    true,
                                    oaidListener
                                )
                                // The result code below is only logged; either way the flow
                                // continues through the listener or the timeout.
                                sdkInitDone = true
                                when (result) {
                                    1008611 -> Logger.log("不支持的设备厂商")
                                    1008612 -> Logger.log("不支持")
                                    1008613 -> Logger.log("加载配置文件出错")
                                    1008614 -> Logger.log("获取 接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
                                    1008615 -> Logger.log("反射调")
                                    else -> Logger.log("其他")
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        // Any exception, including one from the SDK, falls back to reporting with
                        // whatever OAID is stored.
                        Logger.log("getOaidAndReportDevPush 444444")
                        t.printStackTrace()
                        cancelTimeoutAndStop(null)
                    }
                }
                return
            }
        }
        Logger.log("getOaidAndReportDevPush 555555")
        // Reached when privacy is restricted, an OAID is already stored, or the device is marked
        // unsupported.
        cancelTimeoutAndStop(intent)
    }

    /**
     * Saves the support flag first, so a false result keeps later starts away from the SDK. The
     * OAID is stored only when it is supported and a supplier is given, and every branch then
     * reports.
     */
    private val oaidListener = object : IIdentifierListener {
        override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
            Logger.log("OnSupport： $isSupport, oaid=${idSupplier?.oaid}")

            val sp = CommonInstallSp

            sp.isOaidSupport = isSupport

            if (idSupplier == null) {
                cancelTimeoutAndStop(null)
                return
            }

            if (isSupport) {
                sp.oaid = idSupplier.oaid
                cancelTimeoutAndStop(null)
            } else {
                cancelTimeoutAndStop(null)
            }
        }
    }

    /**
     * Runs five seconds after SDK init starts if no callback has cancelled it, and reports without
     * a newly fetched OAID.
     */
    private inner class ReportTimeoutTask : Runnable {
        override fun run() {
            Logger.log("reportTask running")
            cancelTimeoutAndStop(null)
        }
    }

    private fun cancelTimeoutAndStop(intent: Intent?) {
        // Cancels a timeout that has not fired yet, so a callback that arrives in time does not
        // also trigger the timed report.
        mainHandler.removeCallbacks(reportTask)
        try {
            runReportFlow(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Serialises reports started from the worker thread, the main handler and the network
     * receiver.
     */
    @Synchronized
    private fun runReportFlow(intent: Intent?) {
        DevReportManager.reportDevPush(object : DevReportManager.ReportCallback {
            override fun onReportSuccess() {
                stopSelf()
            }

            override fun onReportFailure() {
                if (mNetworkReceiver == null) {
                    val finFilter = IntentFilter()
                    finFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    finFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    finFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    mNetworkReceiver = NetWorkChangeReceive()
                    // Registered on the service context, so broadcasts are delivered on the main
                    // thread.
                    registerReceiver(mNetworkReceiver, finFilter)
                }
            }
        })
    }

    private inner class NetWorkChangeReceive : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            // Each broadcast with an available network reruns the full flow, including the OAID
            // check, with a null intent.
            if (info != null && info.isAvailable) {
                reportOaidAndDevPush(null)
            }
        }
    }

}
