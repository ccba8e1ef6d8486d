/*
 * Drives ListTreeAdapter inside a RecyclerView in a Robolectric activity. Each step clicks a row's
 * arrow and then reads the row texts back after a forced layout. NameAdapter supplies one TextView
 * per row and binds it to the node that TreeManager maps to that flat position. The tests cover
 * expanding and collapsing, the lock flag making clicks do nothing, a branch keeping its expanded
 * state while hidden, and the head-space indent per level with default and with given icons.
 */
package com.quarinex

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tree.TreeManager
import tree.TreeNode

@RunWith(RobolectricTestRunner::class)
class ListTreeAdapterTest {

    /**
     * The icons default to null, which the first test uses. The second test passes bitmaps to show
     * that the indent does not depend on them.
     */
    class NameAdapter(treeManager: TreeManager<String>, collapsedIcon: Bitmap? = null, expandedIcon: Bitmap? = null) :
        ListTreeAdapter<NameAdapter.Holder, String>(treeManager, collapsedIcon, expandedIcon) {
        /**
         * The holder keeps its TextView so that bindItemView and the tests can read the row text.
         * arrowIcon and headSpace come from ListTreeViewHolder.
         */
        inner class Holder(parent: ViewGroup, val name: TextView) : ListTreeViewHolder(parent)

        override fun createItemHolder(parent: ViewGroup, viewType: Int): Holder {
            val name = TextView(parent.context)
            parent.addView(name)
            return Holder(parent, name)
        }

        override fun bindItemView(holder: Holder, position: Int) {
            // The position is the index among visible rows, not within the tree. For example,
            // after expanding 饮品, position 1 is its first child 茶.
            holder.name.text = treeManager.getNode(position).value
        }
    }

    /**
     * The fold passes on whatever addChild returns. The tree shape the tests expect, with 茶 and 咖啡
     * as siblings, only holds if addChild returns the parent.
     */
    private fun node(name: String, vararg children: TreeNode<String>) =
        children.fold(TreeNode(name, 0)) { parent, child -> parent.addChild(child) }

    @Test
    fun arrowsExpandAndCollapseTheTree() {
        val tree = TreeManager(listOf(node("饮品", node("茶"), node("咖啡", node("拿铁"))), node("主食")))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = NameAdapter(tree)
        activity.setContentView(list)

        // Idling the main looper runs the adapter's posted updates. Measuring and laying out at
        // 480 by 800 then makes RecyclerView bind a holder for each visible row, so childCount
        // equals the number of rows shown for these short lists.
        fun rows(): List<String> {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 480, 800)
            return (0 until list.childCount).map { (list.findViewHolderForLayoutPosition(it) as NameAdapter.Holder).name.text.toString() }
        }
        // This finds the holder laid out at that position, so rows() must have run since the last
        // change.
        fun clickArrow(position: Int) = (list.findViewHolderForLayoutPosition(position) as NameAdapter.Holder).arrowIcon.performClick()

        assertEquals(listOf("饮品", "主食"), rows())
        clickArrow(0)
        assertEquals(listOf("饮品", "茶", "咖啡", "主食"), rows())
        // After the first expand, position 2 is 咖啡, and its child 拿铁 appears directly below it.
        clickArrow(2)
        assertEquals(listOf("饮品", "茶", "咖啡", "拿铁", "主食"), rows())
        // the indent grows by one arrow per level
        val arrow = activity.resources.getDimensionPixelSize(cn.valririo.www.android_phone_pos.telroDorSystem.R.dimen.arrow_size)
        // 拿铁 sits two levels down, so its indent is half an arrow plus two arrows. For example,
        // with a 24-pixel arrow that gives 12 + 48 = 60.
        assertEquals(arrow / 2 + 2 * arrow, (list.findViewHolderForLayoutPosition(3) as NameAdapter.Holder).headSpace.layoutParams.width)
        clickArrow(0)
        // Collapsing the root hides every descendant, including the still-expanded 咖啡.
        assertEquals(listOf("饮品", "主食"), rows())
        // a locked tree ignores the arrows; unlocked, the branch comes back as it was left
        tree.isLocked = true
        clickArrow(0)
        assertEquals(listOf("饮品", "主食"), rows())
        tree.isLocked = false
        clickArrow(0)
        // 咖啡 stayed expanded while hidden, so 拿铁 returns without a second click.
        assertEquals(listOf("饮品", "茶", "咖啡", "拿铁", "主食"), rows())
    }

    @Test
    fun givenArrowIconsIndentTheLevelsAsTheDefaultOnesDo() {
        val tree = TreeManager(listOf(node("饮品", node("茶"))))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // The bitmap's own 16 pixels do not set the indent; the width is still measured in
        // arrow_size.
        val icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        list.adapter = NameAdapter(tree, icon, icon)
        activity.setContentView(list)
        fun holder(position: Int): NameAdapter.Holder {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 480, 800)
            return list.findViewHolderForLayoutPosition(position) as NameAdapter.Holder
        }

        holder(0).arrowIcon.performClick()
        val arrow = activity.resources.getDimensionPixelSize(cn.valririo.www.android_phone_pos.telroDorSystem.R.dimen.arrow_size)
        // One level down, the indent is half an arrow plus one arrow, the same rule as with the
        // default icons.
        assertEquals(arrow / 2 + arrow, holder(1).headSpace.layoutParams.width)
    }
}
