/*
 * Runs MqttHelper against a real mosquitto process on a free local port, with a pty as the door's
 * serial device and PosServerRule active. Each test gets its own broker, started before it and
 * stopped after it, and the door lock type is switched off afterwards. A separate Paho client acts
 * as the gateway: it publishes JSON commands on the down topic and queues what the helper
 * publishes on the up topic. The tests poll that queue with timeouts.
 */
package app.iot.mqtt

import android.os.Looper
import app.login.CommonApiListener
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.ValririoGatewayMessage
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DeviceIdUtil
import doorlock.DoorManager
import json.JsonParser
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.PosServerRule
import testsupport.Pty
import testsupport.awaitMain
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The remote door: MqttHelper takes its broker account from the server's gateway list, connects
 * to a local Mosquitto, opens the serial gate (a pty) on an "open" message on its down topic and
 * publishes the reply on its up topic.
 */
@RunWith(RobolectricTestRunner::class)
class MqttHelperTest {

    @get:Rule
    val server = PosServerRule()

    /**
     * Binds port 0 to get a free port and closes the socket at once, so that mosquitto can bind
     * it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private lateinit var broker: Process

    @Before
    fun startBroker() {
        // The broker's output is discarded. The loop below retries a TCP connect every 20 ms for
        // up to 5 s, because a started process may not accept connections yet.
        broker = ProcessBuilder("mosquitto", "-p", "$port").redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val deadline = System.currentTimeMillis() + 5000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "mosquitto did not start" }
            Thread.sleep(20)
        }
    }

    @After
    fun stopBroker() {
        // The door lock type is global. It is reset here too because the reset inside a test is
        // skipped when an assertion fails before it.
        DoorManager.switchDoorLockType(DoorManager.typeNone)
        broker.destroy()
        broker.waitFor()
    }

    @Test
    fun openMessageOpensTheGateAndTheReplyIsPublished() {
        Pty().use { pty ->
            TelroDorSettings.setDoorLockPath(pty.device)
            DoorManager.switchDoorLockType(1)
            AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:$port")
            val helper = MqttHelper()
            // The helper must report one success and nothing else.
            assertEquals(listOf("success"), connect(helper))

            val replies = LinkedBlockingQueue<ValririoGatewayMessage>()
            val gateway = gateway(replies)
            // Commands are published on the down topic as the JSON text's bytes.
            fun send(json: String) = gateway.publish("$topics/down", MqttMessage(json.toByteArray()))

            send("""{"method":"open_close","messageID":7,"params":{"op":"open"}}""")
            // The open command writes these 5 bytes to the pty; read returns them as 10 hex
            // characters.
            assertEquals("EB014001AB", pty.read(5))
            Thread.sleep(200) // the gate takes a moment to open
            // Writes the device's answer to the pty. The reply published after it must echo
            // messageID 7 with the result success.
            pty.write("EB01C0002A")
            val opened = replies.poll(5, TimeUnit.SECONDS)!!
            assertEquals("open_close_reply", opened.method)
            assertEquals(7L, opened.messageID)
            assertEquals("success", opened.params!!.result)

            // the gate can't be held open: refused at once
            send("""{"method":"open_close","messageID":8,"params":{"op":"keep_open"}}""")
            val refused = replies.poll(5, TimeUnit.SECONDS)!!
            assertEquals(8L, refused.messageID)
            assertEquals("fail", refused.params!!.result)
            assertEquals("门闸不支持常开", refused.params!!.msg)

            // Disconnects the gateway and releases the helper before the pty is closed at the end
            // of use.
            gateway.disconnect()
            helper.release()
            DoorManager.switchDoorLockType(DoorManager.typeNone)
        }
    }

    /**
     * Connects with the app context and waits until the listener has been called. The list records
     * every call, so a duplicate success or error would show up in the result.
     */
    private fun connect(helper: MqttHelper): List<String> {
        val results = mutableListOf<String>()
        helper.connect(ManagerApp.getContext(), object : CommonApiListener {
            override fun success() { results.add("success") }
            override fun error(msg: String?) { results.add("error:$msg") }
        })
        awaitMain { results.isNotEmpty() }
        return results
    }

    /**
     * Both topics share a prefix built from this device's id: commands arrive on /down and replies
     * go out on /up.
     */
    private val topics = "/valririo/gatewayApp/${DeviceIdUtil.getDeviceId()}"

    /** The gateway's own client: what the helper publishes on the up topic lands in replies. */
    private fun gateway(replies: LinkedBlockingQueue<ValririoGatewayMessage>): MqttClient {
        // Uses its own client id and in-memory persistence. The subscription callback runs on
        // Paho's thread, so parsed replies go into a LinkedBlockingQueue for the test thread to
        // poll.
        val gateway = MqttClient("tcp://127.0.0.1:$port", "gateway", MemoryPersistence())
        gateway.connect()
        gateway.subscribe("$topics/up") { _, message ->
            replies.add(JsonParser.parse(String(message.payload), ValririoGatewayMessage::class.java))
        }
        return gateway
    }

    @Test
    fun anUnreachableBrokerIsReportedAsAnError() {
        // Uses a port freed a moment earlier, where nothing listens, so the connect attempt fails.
        AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        val results = connect(MqttHelper())
        // Exactly one callback must arrive and it must be an error; the list is used as the
        // assertion message.
        assertTrue(results.toString(), results.single().startsWith("error:"))
    }

    @Test
    fun afterTheBrokerRestartsTheHelperReconnectsAndTakesCommandsAgain() {
        AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:$port")
        val helper = MqttHelper()
        assertEquals(listOf("success"), connect(helper))
        // Kills the broker and starts a new one on the same port, which drops the helper's
        // connection.
        broker.destroy()
        broker.waitFor()
        startBroker()
        // the helper tries again 2 s after it lost the connection
        awaitMain {
            // Robolectric's main looper does not advance its clock by itself, so each poll moves
            // it on by 1 s until the helper's client reports being connected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            helper.client!!.isConnected
        }
        Thread.sleep(300)

        val replies = LinkedBlockingQueue<ValririoGatewayMessage>()
        val gateway = gateway(replies)
        gateway.publish("$topics/down", MqttMessage("""{"method":"open_close","messageID":9,"params":{"op":"keep_open"}}""".toByteArray()))
        // A reply carrying messageID 9 shows the helper takes commands again. poll gives null
        // after 5 s, which then fails the comparison.
        assertEquals(9L, replies.poll(5, TimeUnit.SECONDS)?.messageID)
        gateway.disconnect()
        helper.release()
    }
}
