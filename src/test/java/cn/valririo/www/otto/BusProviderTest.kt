/*
 * Checks that the shared Otto bus from BusProvider hands events posted off the main thread to the
 * main looper. A subscriber records each InputEvent's data together with the thread it ran on. A
 * task on BackgroundExecutor posts one event and counts down a latch. Only after the main looper
 * is idled does the subscriber see the event, and it runs on the main thread.
 */
package cn.valririo.www.otto

import android.os.Looper
import com.squareup.otto.Subscribe
import executor.BackgroundExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BusProviderTest {

    class ScanSubscriber {
        /**
         * Each entry pairs the event's data with the thread the handler ran on, so the test can
         * check both.
         */
        val received = mutableListOf<Pair<String?, Thread>>()

        @Subscribe
        fun onInput(event: InputEvent) {
            received.add(event.data to Thread.currentThread())
        }
    }

    @Test
    fun backgroundPostIsDeliveredOnMainThread() {
        val subscriber = ScanSubscriber()
        val bus = BusProvider.getInstance()
        bus.register(subscriber)
        try {
            // A reader loop posts its scan from a background thread.
            val posted = CountDownLatch(1)
            BackgroundExecutor.getInstance().execute {
                val event = InputEvent()
                event.type = 0
                event.data = "6901234567892"
                bus.post(event)
                posted.countDown()
            }
            assertTrue(posted.await(5, TimeUnit.SECONDS))
            // The post has returned, yet nothing has arrived, so delivery is queued for the main
            // looper rather than made on the posting thread.
            assertTrue(subscriber.received.isEmpty())

            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(1, subscriber.received.size)
            assertEquals("6901234567892", subscriber.received[0].first)
            assertSame(Looper.getMainLooper().thread, subscriber.received[0].second)
        } finally {
            // Unregistering in finally keeps the singleton bus from holding this subscriber after
            // the test, even when an assertion fails.
            bus.unregister(subscriber)
        }
    }
}
