/*
 * Publishes fixed build identifiers (module hashes and a build time) in two places: as
 * crash-report user data in Bugly and as a single log line.
 */
package app.location

import cn.valririo.www.app.ManagerApp

import com.tencent.bugly.crashreport.CrashReport

import logging.AppLogger

/**
 * 构建信息管理
 */
object BuildInfo {

    /**
     * 上报用户自定义数据到Bugly
     */
    fun reportUserData() {
        // These literals are repeated in the logBuildInfo string, so a change here must also be
        // made there.
        CrashReport.putUserData(ManagerApp.getContext(), "HASH_POS", "6fcbdc2225")
        CrashReport.putUserData(ManagerApp.getContext(), "HASH_PRINTER", "84d139f")
        CrashReport.putUserData(ManagerApp.getContext(), "HASH_PROMOTION", "584ee275")
        CrashReport.putUserData(ManagerApp.getContext(), "HASH_SYNC", "cc5739a")
        CrashReport.putUserData(ManagerApp.getContext(), "BUILD_TIME", "2026-05-02 07:57:59")
    }

    /**
     * 将构建信息写入日志
     */
    fun logBuildInfo() {
        AppLogger.getInstance().log(
            "打包信息: HASH_POS=6fcbdc2225, HASH_PRINTER=84d139f, HASH_PROMOTION=584ee275, HASH_SYNC=cc5739a, BUILD_TIME=2026-05-02 07:57:59"
        )
    }
}
