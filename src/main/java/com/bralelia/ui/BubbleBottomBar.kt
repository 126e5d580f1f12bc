package com.bralelia.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dispatch.UiRunnable
import app.tasks.BubbleAnimationListener
import com.bralelia.R

/**
 * The bottom bar of the home and page screens: one icon with its label per item, and a bubble
 * (activeView) behind the selected icon that slides, stretching, to the item picked.
 */
class BubbleBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** One bar item: its id (R.id.bottom_*), icon and label. */
    class Item(val id: Int, val icon: Int, val label: String)

    /**
     * Sizes are in dp and are multiplied by density before use, e.g. 44 dp at density 3 is 132 px.
     */
    companion object {
        const val DEFAULT_VALUE = 0
        private const val BUBBLE_DP = 44
        private const val ICON_DP = 28
        private const val PAD_DP = 10
    }

    private val density = resources.displayMetrics.density
    private val row = LinearLayout(context)
    private val itemViews = mutableListOf<LinearLayout>()
    private var items: List<Item> = emptyList()
    private var listener: ((Int) -> Any?)? = null

    /** The bubble behind the selected icon; BubbleAnimationListener moves and squashes it. */
    val activeView: View = View(context)

    /**
     * -1 means no item is selected; selectedItemId then returns View.NO_ID.
     */
    @JvmField
    var selectedIndex: Int = -1

    /**
     * Set when selectItem runs before the target item has a width; onLayout then places the
     * bubble.
     */
    private var placeAfterLayout = false

    var selectedItemId: Int
        get() = items.getOrNull(selectedIndex)?.id ?: View.NO_ID
        set(value) {
            // Selecting from code only moves the bubble; the listener is not called.
            val index = items.indexOfFirst { it.id == value }
            // An id that is not in the items is ignored, and the selection stays as it was.
            if (index >= 0) selectItem(index, selectedIndex, false)
        }

    init {
        setBackgroundResource(R.drawable.bottom_bar_bg)
        val bubbleSize = (BUBBLE_DP * density).toInt()
        activeView.setBackgroundResource(R.drawable.bottom_bar_bubble)
        activeView.visibility = View.INVISIBLE
        // Added before the row, so the FrameLayout draws the bubble behind the icons.
        addView(activeView, LayoutParams(bubbleSize, bubbleSize))
        row.orientation = LinearLayout.HORIZONTAL
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setItems(newItems: List<Item>) {
        items = newItems
        row.removeAllViews()
        itemViews.clear()
        newItems.forEachIndexed { index, item ->
            val cell = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                val pad = (PAD_DP * density).toInt()
                setPadding(0, pad, 0, pad / 2)
                isClickable = true
                contentDescription = item.label
                setOnClickListener { onItemClicked(index) }
            }
            val icon = ImageView(context).apply { setImageResource(item.icon) }
            val iconSize = (ICON_DP * density).toInt()
            cell.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
            val label = TextView(context).apply {
                text = item.label
                textSize = 11f
                gravity = Gravity.CENTER
            }
            cell.addView(label, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            // Width 0 with weight 1 gives each item an equal share of the bar.
            row.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            itemViews.add(cell)
        }
        // New items clear the selection, and the bubble stays hidden until selectItem runs.
        selectedIndex = -1
        activeView.visibility = View.INVISIBLE
    }

    fun setOnItemSelectedListener(onSelected: (Int) -> Any?) {
        listener = onSelected
    }

    /** Brings the bar in from below. */
    fun show() {
        visibility = View.VISIBLE
        // Starts 80 dp below its place and slides up over 250 ms.
        translationY = 80 * density
        animate().translationY(0f).setDuration(250L).start()
    }

    private fun onItemClicked(index: Int) {
        val item = items.getOrNull(index) ?: return
        val previous = selectedIndex
        // The listener answers false for an id it does not handle; the bubble then stays.
        if (listener?.invoke(item.id) != false) selectItem(index, previous, true)
    }

    /**
     * Marks item index as selected and puts the bubble behind its icon, sliding from item prev
     * when animate is true and both are laid out. Before layout the bubble is placed once the bar
     * has its size.
     */
    fun selectItem(index: Int, prev: Int, animate: Boolean) {
        // An index out of range changes nothing, not even the label styles.
        if (index !in itemViews.indices) return
        selectedIndex = index
        itemViews.forEachIndexed { i, cell ->
            val label = cell.getChildAt(1) as TextView
            val selected = i == index
            label.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            label.setTextColor(ContextCompat.getColor(context,
                if (selected) R.color.bottom_bar_selected else R.color.bottom_bar_unselected))
        }
        val target = itemViews[index]
        // A width of 0 means the item is not laid out yet; the labels are already styled, and only
        // the bubble waits.
        if (target.width == 0) {
            placeAfterLayout = true
            return
        }
        val endX = bubbleX(target)
        val endY = bubbleY(target)
        activeView.visibility = View.VISIBLE
        val from = itemViews.getOrNull(prev)
        // The bubble jumps instead of sliding when no animation is asked for, when there is no
        // previous item, or when that item is not laid out.
        if (!animate || from == null || from.width == 0) {
            activeView.x = endX
            activeView.y = endY
            return
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
            // Stretched sideways and flattened at the middle of the slide.
            addUpdateListener(BubbleAnimationListener(this@BubbleBottomBar, bubbleX(from), endX, bubbleY(from), endY, 1.35f, 0.8f))
            start()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Places the bubble behind the selected item once the items have their size.
        if ((placeAfterLayout || changed) && selectedIndex >= 0) {
            placeAfterLayout = false
            // Posted, not run here, so the bubble is placed after this layout pass ends.
            post(UiRunnable(9, this))
        }
    }

    /**
     * Centres the bubble on the cell, e.g. left 0, width 200 px and bubble 132 px give x = 34.
     */
    private fun bubbleX(cell: View): Float = cell.left + (cell.width - activeView.layoutParams.width) / 2f

    // The bubble is centred on the item's icon.
    private fun bubbleY(cell: View): Float =
        row.top + cell.top + cell.paddingTop + (ICON_DP - BUBBLE_DP) * density / 2f
}
