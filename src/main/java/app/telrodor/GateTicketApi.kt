/*
 * Builds and sends the gate ticket HTTP calls: verifying a ticket, binding a face photo to it,
 * querying bind info and recording gateway-open logs. Each call copies ApiConstants.baseParams
 * into a fresh map, adds only the fields that are present, and logs the map as JSON. Most calls
 * are then added to ManagerApp's request queue; the query call instead returns its request to the
 * caller. Replies go through the success and error listeners to the private handlers, which turn
 * them into onSuccess or error callbacks. The open-log call reports nothing back and only logs.
 */
package app.telrodor

import android.graphics.Bitmap

import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.BindTicketFaceResult
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.BindableInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketRequest
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketResponse
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.OpenGatewayLog
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketFaceBindingInfo
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.GsonHolder

import com.android.volley.VolleyError

import retry.RetryPolicyFactory

import app.session.AppSession

import java.util.HashMap

import logging.AppLogger

import api.ApiConstants
import api.ApiTask
import api.PospalMultipartRequest

/**
 * Holds no state between calls. Each request builds its own params map, so adding keys never
 * changes baseParams.
 */
object GateTicketApi {

    // 核销票结果回调
    interface GateTicketListener {
        fun onSuccess(result: GateTicketResponse)
        /**
         * Receives the server's combined error message, a transport error string, or a fixed local
         * message when a success reply has no usable result.
         */
        fun error(msg: String)
    }

    // 绑定人脸结果回调
    interface BindTicketListener {
        fun onSuccess(result: BindTicketFaceResult)
        fun error(msg: String)
    }

    // 核销 二维码、身份证、人脸
    fun verifyGateTicket(
        gateTicketRequest: GateTicketRequest,
        tag: String,
        listener: GateTicketListener
    ) {
        val url = ApiConstants.buildUrl(
            ApiConstants.apiBaseUrl,
            "scenicspot/gateTicketingVerification"
        )
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["requestId"] = gateTicketRequest.requestId
        params["checkPointUid"] = gateTicketRequest.checkPointId
        params["deviceUid"] = gateTicketRequest.deviceUid
        // Absent optional values are left out of the map rather than sent as null keys.
        gateTicketRequest.verificationCode?.let { params["verificationCode"] = it }
        // Number and name are added together, and only when a person is given.
        gateTicketRequest.person?.let{
            params["number"] = it.number
            params["name"] = it.name
        }

        // An empty faceCodes list means the key is missing entirely, not sent as an empty array.
        if(gateTicketRequest.faceCodes.isNotEmpty()) params[ "faceCodes"] = gateTicketRequest.faceCodes

        AppLogger.getInstance().log("请求: $url, 参数：${GsonHolder.getGson().toJson(params)}")

        // The reply is parsed as GateTicketResponse. handleGateResult still checks the type before
        // calling onSuccess.
        val request = ApiTask(url, params, GateTicketResponse::class.java, tag)
        request.setRetryPolicy(RetryPolicyFactory.defaultPolicy())

        request.setSuccessListener { data ->
            handleGateResult(listener, data)
        }
        request.setErrorListener { e ->
            handleGateError(listener, e)
        }

        ManagerApp.getRequestQueue().add(request)
    }

    // 绑定人脸 核销信息+人脸照片 (二维码、身份证)
    fun bindTicketFace(
        verificationCode: String,
        bitmap: Bitmap,
        bindingInfo: BindableInfo,
        tag: String,
        listener: BindTicketListener
    ) {
        val url = ApiConstants.buildUrl(
            ApiConstants.apiBaseUrl,
            "scenicspot/bindTicketFace"
        )
        // The only body field here is verificationCode plus whichever of the two binding
        // identifiers is non-null. The photo itself goes as a file part below.
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["verificationCode"] = verificationCode
        //参数一： 身份证 UID
        bindingInfo.idCardUid?.let{ params["idCardUid"] = it }
        // 参数二： 人脸编号
        bindingInfo.faceCode?.let{ params["faceCode"] = it }

        AppLogger.getInstance().log("请求: $url, 参数：${GsonHolder.getGson().toJson(params)}")

        val request = PospalMultipartRequest(url, params, BindTicketFaceResult::class.java, tag, url)

        // When the url carries this path, the logged-in account and password are sent as headers.
        // With no logged-in account, an empty header map is added.
        if (url.contains("scenicspot/bindTicketFace")) {
            val headers = HashMap<String, String>()
            AppSession.loginAccount?.let {
                headers["account"]  = it.account
                headers["password"] = it.password
            }
            request.addHeaders(headers)
        }
        request.setRetryPolicy(RetryPolicyFactory.defaultPolicy())

        request.setSuccessListener { data ->
            handleBindResult(listener, data)
        }
        request.setErrorListener { e ->
            handleBindError(listener, e)
        }
        // The bitmap is sent as the multipart part faceImageFile, with file name faceImageFile.jpg
        // and type image/jpg.
        request.setFileInfo("faceImageFile", "faceImageFile.jpg", null, "image/jpg")
        request.setBitmap(bitmap)

        ManagerApp.getRequestQueue().add(request)
    }

    /**
     * This only builds the request and returns it, with a retry policy but no listeners. The
     * caller must attach listeners and add it to the queue.
     */
    fun queryTicketFaceBindInfo(verificationCode: String, tag: String): ApiTask<*> {
        val  url = ApiConstants.buildUrl(
            ApiConstants.apiBaseUrl,
            "scenicspot/queryTicketFaceBindInfo"
        )
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params.put("verificationCode", verificationCode)

        AppLogger.getInstance().log("请求: $url, 参数：${GsonHolder.getGson().toJson(params)}")

        val request = ApiTask(url, params, TicketFaceBindingInfo::class.java, tag)
        request.setRetryPolicy(RetryPolicyFactory.defaultPolicy())
        return request
    }

    fun recordOpenGatewayLog(
        openDoorLog: OpenGatewayLog,
        tag: String
    ) {
        // Uses hostUrl plus a fixed crmapi path, unlike the other calls, which go through buildUrl
        // and apiBaseUrl.
        val url =
            "${ApiConstants.hostUrl}/pos/v1_02/crmapi/RecordCustomerOpenGatewayLog"

        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        // Account, passageMode, openType, openResult and openDatetime are always put into the map,
        // even when null. The other fields are added only when non-null.
        params["account"] = openDoorLog.account
        openDoorLog.venueApptItemId?.let { params["venueApptItemId"] = it }
        openDoorLog.customerUid?.let { params["customerUid"] = it }
        openDoorLog.productUid?.let { params["productUid"] = it }
        openDoorLog.gateKeeperUid?.let { params["gateKeeperUid"] = it }
        params["passageMode"] = openDoorLog.passageMode
        params["openType"] = openDoorLog.openType
        params["openResult"] = openDoorLog.openResult
        params["openDatetime"] = openDoorLog.openDatetime
        openDoorLog.customerPassproductUid?.let { params["customerPassproductUid"] = it }
        openDoorLog.customerVenueTimeCardUid?.let { params["customerVenueTimeCardUid"] = it }
        openDoorLog.IDNumber?.let { params["IDNumber"] = it }
        openDoorLog.voucherCode?.let { params["voucherCode"] = it }

        AppLogger.getInstance().log("请求: $url, 参数：${GsonHolder.getGson().toJson(params)}")

        // Passing a null response class means the body is not parsed into a type. No retry policy
        // is set here, unlike the other calls.
        val request = ApiTask<Any>(url, params, null, tag)
        request.setSuccessListener { data ->
            handleOpenLogResult(data)
        }
        request.setErrorListener { e ->
            handleOpenLogError(e)
        }

        ManagerApp.getRequestQueue().add(request)
    }

    /**
     * A success flag whose result is missing or not a GateTicketResponse becomes an error, so
     * onSuccess never gets null. A failed reply passes allErrorMessage to the listener.
     */
    private fun handleGateResult(listener: GateTicketListener, data: ApiRespondData<*>) {
        if (data.isSuccess) {
            AppLogger.getInstance().log("接口返回：" + data.raw)
            val result = (data.result as? GateTicketResponse) ?: run {
                listener.error("验票成功但返回数据为空")
                // This return exits handleGateResult itself, not just the run block, so onSuccess
                // is skipped.
                return
            }
            listener.onSuccess(result)
        } else {
            AppLogger.getInstance().log("接口返回：" + data.allErrorMessage)
            listener.error(data.allErrorMessage)
        }
    }

    /**
     * The same Volley error text is both logged and passed to the listener.
     */
    private fun handleGateError(listener: GateTicketListener, e: VolleyError) {
        AppLogger.getInstance().log("接口返回：" + ApiRespondData.getVolleyErrorString(e))
        listener.error(ApiRespondData.getVolleyErrorString(e))
    }

    /**
     * Same flow as handleGateResult, but it expects a BindTicketFaceResult and uses its own
     * empty-result message.
     */
    private fun handleBindResult(listener: BindTicketListener, data: ApiRespondData<*>) {
        if (data.isSuccess) {
            AppLogger.getInstance().log("接口返回：" + data.raw)
            val result = (data.result as? BindTicketFaceResult) ?: run {
                listener.error("人脸绑定成功但返回数据为空")
                return
            }
            listener.onSuccess(result)
        } else {
            AppLogger.getInstance().log("接口返回：" + data.allErrorMessage)
            listener.error(data.allErrorMessage)
        }
    }

    private fun handleBindError(listener: BindTicketListener, e: VolleyError) {
        val msg = ApiRespondData.getVolleyErrorString(e)
        AppLogger.getInstance().log("接口返回：$msg")
        listener.error(msg)
    }

    /**
     * Only logs the raw reply or the error text; no caller is told the outcome.
     */
    private fun handleOpenLogResult(data: ApiRespondData<*>) {
        if (data.isSuccess) {
            AppLogger.getInstance().log(
                "recordCustomerOpenGatewayLog接口返回：" + data.raw
            )
        } else {
            AppLogger.getInstance().log("recordCustomerOpenGatewayLog接口返回：" + data.allErrorMessage
            )
        }
    }

    /**
     * A network failure is only logged, so a lost open-log record is never retried or reported
     * back.
     */
    private fun handleOpenLogError(e: VolleyError) {
        AppLogger.getInstance().log(
            "recordCustomerOpenGatewayLog接口返回：" + ApiRespondData.getVolleyErrorString(e)
        )
    }
}
