/*
 * Robolectric tests for BaseActivity and BaseFragment, using two fragment subclasses and an empty
 * host activity. The first test shows an overlay with showFragment and idles the main looper so
 * the transaction lands on the back stack. It then dispatches back-key presses: while the
 * overlay's onKeyDown claims the key, the overlay stays added, and once it declines, back pops it
 * without finishing the activity. The second test adds a fragment that subscribes to RefreshEvent
 * on the shared Otto bus, and counts each post once while the fragment is attached and not at all
 * after it is removed.
 */
package cn.valririo.www.android_phone_pos.base

import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.RefreshEvent
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    class HostActivity : BaseActivity()

    /** An overlay that keeps the back key while it is told to. */
    class OverlayFragment : BaseFragment() {
        /**
         * Read on each back press, so the test can flip it between presses to decide whether the
         * overlay consumes the key.
         */
        var keepBack = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Stores the view in the base class's rootView field as well as returning it.
            rootView = FrameLayout(requireContext())
            return rootView
        }

        /**
         * Returning true reports the key as handled, so the activity is expected not to go on to
         * pop the back stack.
         */
        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
            keepBack && keyCode == KeyEvent.KEYCODE_BACK
    }

    /** Subscribes without registering itself, then registers a second time from its view. */
    class RefreshFragment : BaseFragment() {
        var refreshes = 0

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Registers on the bus before any view exists. This is the first of the two
            // registrations the class comment describes.
            registerBus()
            fragmentView = FrameLayout(requireContext())
            return rootView
        }

        @Subscribe
        fun onRefresh(event: RefreshEvent) {
            refreshes++
        }
    }

    /**
     * Sends both the down and the up event, then idles the main looper so that any back-stack pop
     * the key causes has run before the caller asserts.
     */
    private fun pressBack(activity: BaseActivity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun overlayFragmentSitsOnTheBackStackAndLeavesWithBack() {
        Robolectric.buildActivity(HostActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val overlay = OverlayFragment()
            // The transaction is queued, so the looper is idled before the overlay's visibility
            // and back-stack count are checked.
            activity.showFragment(overlay)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(overlay.isVisible)
            assertEquals(1, activity.supportFragmentManager.backStackEntryCount)

            // The top fragment gets the key first and may keep it
            overlay.keepBack = true
            pressBack(activity)
            assertTrue(overlay.isAdded)

            overlay.keepBack = false
            pressBack(activity)
            assertFalse(overlay.isAdded)
            // Popping the last overlay leaves the host running instead of treating back as a
            // request to close it.
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun subscribingFragmentGetsEachPostOnceUntilDestroyed() {
        Robolectric.buildActivity(HostActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val fragment = RefreshFragment()
            // commitNow runs onCreateView at once, so the fragment is registered before the first
            // post.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            BusProvider.getInstance().post(RefreshEvent())
            // The fragment is expected to be counted once, even though it registers both itself
            // and from its view.
            assertEquals(1, fragment.refreshes)

            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            BusProvider.getInstance().post(RefreshEvent())
            // After removal the count stays at 1, so removing the fragment must have unregistered
            // it from the singleton bus.
            assertEquals(1, fragment.refreshes)
        }
    }
}
