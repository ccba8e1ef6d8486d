/*
 * Provides two helpers: one builds and queues a product SN query, and the other fills a
 * caller-owned list with the kitchen printers for a category. refreshKitchenPrinters reads the
 * category's printer rows from PrinterDao and splits each comma-separated printerUids value. It
 * matches each id against PrintManager.allKitchenPrinters and adds a SelectValue of name and uid
 * for each match. Finally it calls updateView, but only when the categoryKitchenPrinterEnabled
 * switch is on.
 */
package app.sync

import android.text.TextUtils
import cn.garravan.valririo.sync.entity.SyncProductSN
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.SelectValue
import app.dao.PrinterDao
import api.ApiConstants
import api.ApiTask
import app.session.AppConfig
import app.session.PrintManager

object KitchenPrinterSync {

    /**
     * 查询商品 SN 码列表，请求加入全局请求队列后返回。
     */
    @JvmStatic
    fun queryProductSns(productSn: String?): ApiTask<Array<SyncProductSN>> {
        val task = ApiTask(
            ApiConstants.buildUrl(ApiConstants.baseUrl, "pos/v1/product/queryProductSnVOs"),
            HashMap<String, Any>(ApiConstants.baseParams).apply {
                // A null or empty productSn leaves productSns out, so the request carries only the
                // base parameters.
                if (!TextUtils.isEmpty(productSn))
                    put("productSns", listOf(productSn))
            },
            Array<SyncProductSN>::class.java,
            null,
        )
        // The task is already in the request queue when the caller receives it.
        ManagerApp.getRequestQueue().add(task)
        return task
    }

    /**
     * 读取分类对应的厨打打印机，匹配全局厨打打印机列表后填入 selectedKitchenPrinters，
     * 再调用 updateView。开关关闭时不做任何处理。
     */
    @JvmStatic
    fun refreshKitchenPrinters(
        categoryUid: Long,
        selectedKitchenPrinters: MutableList<SelectValue>,
        updateView: () -> Unit,
    ) {
        if (!AppConfig.categoryKitchenPrinterEnabled) return
        val categoryPrinters = PrinterDao.instance.query("categoryUid=?", arrayOf(categoryUid.toString()))
        // The list is cleared even when the category has no rows, so updateView then shows an
        // empty list.
        selectedKitchenPrinters.clear()
        if (categoryPrinters.isNotEmpty()) {
            for (categoryPrinter in categoryPrinters) {
                if (categoryPrinter.printerUids.isNullOrEmpty()) continue
                // For example, "3,7," splits into "3", "7" and "", and dropLastWhile removes the
                // trailing empty piece, leaving ids 3 and 7.
                val ids = categoryPrinter.printerUids.split(",").dropLastWhile { it.isEmpty() }
                for (idStr in ids) {
                    // A piece that is not a number makes toLong throw, which ends the method
                    // before updateView is called.
                    val id = idStr.toLong()
                    for (kitchenPrinter in PrintManager.allKitchenPrinters) {
                        kitchenPrinter ?: continue
                        if (kitchenPrinter.userPrinter == null) continue
                        if (id == kitchenPrinter.userPrinter.uid) {
                            selectedKitchenPrinters.add(SelectValue(kitchenPrinter.userPrinter.name, kitchenPrinter.userPrinter.uid))
                            // Only the first printer with a matching uid is added for each id. An
                            // id listed in two category rows is added twice.
                            break
                        }
                    }
                }
            }
        }
        updateView.invoke()
    }
}
