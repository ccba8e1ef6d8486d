/*
 * Connects this device to an MQTT broker and carries out door commands sent over it. connect first
 * asks the HTTP API for protocol entries and takes the first one whose codeProtocol matches. Its
 * credentials open a clean-session client named by the device id, which subscribes to that
 * device's down topic. Incoming messages are parsed and sent to DoorManager by op, and each
 * outcome is written back into the same message and published on the up topic. The helper and its
 * callback share client and released: release stops reconnects, and a successful connect allows
 * them again.
 */
package app.iot.mqtt

import android.content.Context
import api.ApiConstants
import json.JsonParser
import logging.AppLogger
import logging.Logger
import app.login.ApiCallback
import app.login.ApiClient
import app.login.CommonApiListener
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.ValririoGatewayAppProtocol
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.ValririoGatewayMessage
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ToastEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DeviceIdUtil
import cn.valririo.www.util.GsonHolder
import doorlock.DoorLockListener
import doorlock.DoorManager
import doorlock.DoorStatus
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttHelper {

    /**
     * Assigned only inside the API success path, so it stays null until a matching protocol entry
     * arrives; publish and release reach it through safe calls and do nothing while it is null.
     */
    var client: MqttClient? = null

    /**
     * The delayed retry reads this when it runs, not when it is scheduled, so release after a
     * connection loss still stops the pending reconnect.
     */
    var released = false

    /**
     * 发起网络请求并根据响应结果连接 MQTT 服务器。
     */
    fun connect(context: Context, listener: CommonApiListener) {
        val url = ApiConstants.buildUrl(
            ApiConstants.BASE_URL,
            "iot/products/list"
        )
        // A new HashMap is built from the shared defaults so the three keys added below do not
        // change DEFAULT_PARAMS; page 1 with size 1000 fetches up to 1000 entries in one request.
        val params: MutableMap<String, String> = java.util.HashMap(ApiConstants.DEFAULT_PARAMS)
        params["codeProtocol"] = "valririoGatewayAppProtocol"
        params["curPage"] = "1"
        params["pageSize"] = "1000"

        AppLogger.getInstance().log("acme iot url = $url")

        // The device id is both the MQTT client id and part of both topics, so an id of abc gives
        // /valririo/gatewayApp/abc/down for commands and .../abc/up for replies.
        val clientId = DeviceIdUtil.getDeviceId()
        AppLogger.getInstance().log("acme iot clientId = $clientId")

        val topicDown = "/valririo/gatewayApp/$clientId/down"
        val topicUp = "/valririo/gatewayApp/$clientId/up"

        ApiClient.request(
            url, context, params,
            ValririoGatewayAppProtocol::class.java,
            111,
            object : ApiCallback {
                override fun error(apiRespondData: ApiRespondData<*>) {
                    listener.error(apiRespondData.getAllErrorMessage())
                }

                override fun success(apiRespondData: ApiRespondData<*>) {
                    if (apiRespondData.isSuccess()) {
                        // 响应中含有连接密码，不记录原始内容
                        Logger.info("获取iot参数")
                        val ret = apiRespondData.result as ValririoGatewayAppProtocol
                        // When result is null or empty, only the raw response is logged and the
                        // listener receives neither success nor error.
                        if (ret.result != null && ret.result!!.size > 0) {
                            val iotList = ret.result!!
                            val dataList = ArrayList<ValririoGatewayAppProtocol.ValririoGatewayAppProtocolResult>()
                            // Entries are filtered again on codeProtocol and only the first match
                            // is used; if none match, nothing is connected and the listener is not
                            // called.
                            for (gatewayAppProtocolResult in iotList) {
                                if (gatewayAppProtocolResult.codeProtocol != null) {
                                    if ("valririoGatewayAppProtocol" == gatewayAppProtocolResult.codeProtocol) {
                                        dataList.add(gatewayAppProtocolResult)
                                    }
                                }
                            }
                            if (dataList.size > 0) {
                                val protocolResult = dataList[0]
                                try {
                                    // Memory persistence keeps in-flight QoS state only for the
                                    // life of the process.
                                    val persistence = MemoryPersistence()
                                    client = MqttClient(
                                        AppSettings.getMqttBrokerUrl(),
                                        clientId,
                                        persistence
                                    )
                                    val options = MqttConnectOptions()
                                    options.userName = protocolResult.authUser
                                    options.password = protocolResult.authPwd?.toCharArray()
                                    // With a clean session the broker keeps no subscriptions
                                    // across connections, which is why connectComplete subscribes
                                    // again.
                                    options.isCleanSession = true

                                    // The callback is set before connect, so connectComplete also
                                    // runs for this first connection as well as for later
                                    // reconnects.
                                    client?.setCallback(MqttCallbackImpl(this@MqttHelper, topicDown, topicUp))
                                    AppLogger.getInstance().log("MqttHelper Connecting to broker: " + AppSettings.getMqttBrokerUrl())
                                    // This call blocks until the broker accepts the connection or
                                    // an MqttException is thrown into the catch below.
                                    client?.connect(options)

                                    client?.subscribe(topicDown)

                                    // Reconnects are allowed again only after connect and
                                    // subscribe have both succeeded.
                                    released = false
                                    listener.success()
                                } catch (e: MqttException) {
                                    AppLogger.getInstance().log("MqttHelper reason " + e.reasonCode)
                                    AppLogger.getInstance().log("MqttHelper msg " + e.message)
                                    AppLogger.getInstance().log("MqttHelper loc " + e.localizedMessage)
                                    AppLogger.getInstance().log("MqttHelper cause " + e.cause)
                                    AppLogger.getInstance().log("MqttHelper excep " + e)
                                    e.printStackTrace()
                                    listener.error(e.toString())
                                }
                            }
                        } else {
                            AppLogger.getInstance().log(
                                "后台未添加门闸：" + apiRespondData.raw
                            )
                        }
                    } else {
                        listener.error(apiRespondData.getAllErrorMessage())
                    }
                }
            })

    }

    /**
     * 发送消息
     */
    fun publish(content: String, pubTopic: String) {
        // toByteArray encodes the text as UTF-8.
        val message = MqttMessage(content.toByteArray())
        // QoS 1 means at-least-once delivery, so the gateway may receive a reply more than once;
        // if client is null, nothing is sent but both log lines are still written.
        message.qos = 1
        client?.publish(pubTopic, message)
        AppLogger.getInstance().log("MqttHelper 发送 pubTopic = $pubTopic")
        AppLogger.getInstance().log("MqttHelper 发送 content = $content")
    }

    /**
     * 发送回复信息
     */
    fun sendReply(valririoGatewayMessage: ValririoGatewayMessage, pubTopic: String) {
        // The request message is changed in place, so the reply echoes every field of the command
        // with only method replaced and the result and msg set by the caller.
        valririoGatewayMessage.method = "open_close_reply"
        val content = GsonHolder.getGson().toJson(valririoGatewayMessage)
        publish(content, pubTopic)
    }

    /**
     * disconnect is tried only on a connected client, and close in finally runs even when
     * disconnect throws; released is set afterwards in every case.
     */
    fun release() {
        try {
            val c = client
            if (c != null && c.isConnected) {
                c.disconnect()
            }
        } catch (e: MqttException) {
            AppLogger.getInstance().log("MqttHelper", "Error disconnecting MQTT client", e.toString())
        } catch (e: Exception) {
            AppLogger.getInstance().log("MqttHelper", "Unexpected error during release", e)
        } finally {
            client?.close()
        }
        released = true
        AppLogger.getInstance().log("MqttHelper release")
    }


    /**
     * The callback keeps the helper rather than the client, so every event reads the client the
     * helper holds at that moment.
     */
    private class MqttCallbackImpl(
        private val helper: MqttHelper,
        private val downTopic: String,
        private val upTopic: String
    ) : MqttCallbackExtended {

        /**
         * The session is clean, so a reconnect starts without the subscription: it is made again
         * on every connect.
         */
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            try {
                helper.client?.subscribe(downTopic)
            } catch (e: MqttException) {
                AppLogger.getInstance().log("MqttHelper 重新订阅失败 " + e)
            }
        }

        override fun connectionLost(cause: Throwable) {
            AppLogger.getInstance().log("MqttHelper connectionLost 连接断开")
            AppLogger.getInstance().log("MqttHelper connectionLost message " + cause.message)
            AppLogger.getInstance().log("MqttHelper connectionLost localizedMessage " + cause.localizedMessage)
            AppLogger.getInstance().log("MqttHelper connectionLost cause " + cause.cause)
            // Each loss schedules one reconnect attempt after 2000 ms on the app's handler.
            ManagerApp.getInstance().handler.postDelayed({ retryConnect(helper) }, 2000)
        }

        private fun retryConnect(helper: MqttHelper) {
            if (!helper.released) {
                AppLogger.getInstance().log("MqttHelper 延迟两秒开始重连")
                try {
                    // reconnect reuses the options from the last connect; a failure is only
                    // logged, and no further attempt is scheduled here.
                    helper.client?.reconnect()
                } catch (e: MqttException) {
                    AppLogger.getInstance().log("MqttHelper 重连失败 " + e)
                }
            } else {
                AppLogger.getInstance().log("MqttHelper 资源已释放，不再重连")
            }
        }

        override fun messageArrived(topic: String?, message: MqttMessage) {
            AppLogger.getInstance().log(
                "MqttHelper 接收消息主题:" + topic
            )
            AppLogger.getInstance().log(
                "MqttHelper 接收消息Qos:" + message.qos
            )
            AppLogger.getInstance().log(
                "MqttHelper 接收消息内容:" + String(message.payload)
            )
            val content = String(message.payload)
            // Messages on any other topic are logged and otherwise ignored.
            if (downTopic == topic) {
                val valririoGatewayMessage = JsonParser.parse(content, ValririoGatewayMessage::class.java)
                // If parsing yields null or the message has no params, the command is dropped and
                // no reply is sent.
                if (valririoGatewayMessage != null && valririoGatewayMessage.params != null) {
                    val params = valririoGatewayMessage.params!!
                    if (params.op != null) {
                        // Open defers its reply to DoorOpenCallback, close replies success at
                        // once, and keep_open replies fail; any other op gets no reply.
                        if ("open" == params.op) {
                            DoorManager.openDoor(1, DoorOpenCallback(valririoGatewayMessage, helper, upTopic))
                        } else if ("close" == params.op) {
                            DoorManager.closeDoor(DoorCloseCallback(valririoGatewayMessage, helper, upTopic))
                            // 无论成功失败都回
                            params.result = "success"
                            // This reply goes out before the door reports back, so a later
                            // DoorCloseCallback.error publishes a second reply for the same
                            // message, this time with fail.
                            helper.sendReply(valririoGatewayMessage, upTopic)
                            BusProvider.getInstance().post(ToastEvent("远程关门成功"))
                        } else if ("keep_open" == params.op) {
                            //门闸不支持常开
                            AppLogger.getInstance().log("门闸不支持常开")
                            BusProvider.getInstance().post(ToastEvent("门闸不支持常开"))
                            params.result = "fail"
                            params.msg = "门闸不支持常开"
                            helper.sendReply(valririoGatewayMessage, upTopic)
                        }
                    }
                }
            }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken) {
            AppLogger.getInstance().log("MqttHelper deliveryComplete = " + token.isComplete)
        }

        private class DoorOpenCallback(
            private val message: ValririoGatewayMessage,
            private val helper: MqttHelper,
            private val upTopic: String
        ) : DoorLockListener {

            override fun onStatus(code: Int) {
                AppLogger.getInstance().log("MqttHelper onDoorStatus = $code")
                // Only the open-success code produces a reply; every other status code is just
                // logged.
                if (code == DoorStatus.getOpenSuccessCode()) {
                    // params was checked to be non-null in messageArrived before this callback was
                    // created.
                    message.params!!.result = "success"
                    helper.sendReply(message, upTopic)
                    BusProvider.getInstance().post(ToastEvent("远程开门成功"))
                }
            }

            override fun onInfo(warning: String) {
                AppLogger.getInstance().log("MqttHelper warning = $warning")
            }

            override fun error(error: String) {
                AppLogger.getInstance().log("MqttHelper error = $error")
                // The door error text goes to the gateway as msg alongside the fail result.
                message.params!!.result = "fail"
                message.params!!.msg = error
                helper.sendReply(message, upTopic)
                BusProvider.getInstance().post(ToastEvent("远程开门失败：$error"))
            }
        }

        private class DoorCloseCallback(
            private val message: ValririoGatewayMessage,
            private val helper: MqttHelper,
            private val upTopic: String
        ) : DoorLockListener {

            /**
             * Status codes are ignored because messageArrived has already replied for close.
             */
            override fun onStatus(code: Int) {
                AppLogger.getInstance().log("MqttHelper onDoorStatus = $code")
            }

            override fun onInfo(warning: String) {
                AppLogger.getInstance().log("MqttHelper warning = $warning")
            }

            override fun error(error: String) {
                AppLogger.getInstance().log("MqttHelper error = $error")
                // This overwrites the success result set in messageArrived on the same shared
                // message before publishing again.
                message.params!!.result = "fail"
                message.params!!.msg = error
                helper.sendReply(message, upTopic)
                BusProvider.getInstance().post(ToastEvent("远程关门失败：$error"))
            }
        }
    }
}
