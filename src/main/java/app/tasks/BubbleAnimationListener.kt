package app.tasks

import android.animation.ValueAnimator
import com.bralelia.ui.BubbleBottomBar

class BubbleAnimationListener(private val bottomBar: BubbleBottomBar, private val startX: Float, private val endX: Float, private val startY: Float, private val endY: Float, private val startScale: Float, private val endScale: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val floatValue = (animation.getAnimatedValue() as Float)
        val activeView = bottomBar.activeView
        val f = startX
        activeView.setX(((endX - f) * floatValue) + f)
        val activeView2 = bottomBar.activeView
        val f2 = startY
        activeView2.setY(((endY - f2) * floatValue) + f2)
        // f3 rises from 0 to 1 over the first 30%, falls back to 0 by 80%, then stays 0; at 0.15
        // and at 0.55 it is 0.5.
        var f3 = 0.0f
        if (floatValue < 0.3f) {
            f3 = floatValue / 0.3f
        } else if (floatValue < 0.8f) {
            f3 = 1.0f - ((floatValue - 0.3f) / 0.5f)
        }
        val activeView3 = bottomBar.activeView
        // X scale likewise is 1 at both ends and reaches startScale at the peak.
        val e = ((startScale - 1.0f) * f3) + 1.0f
        // Y scale is 1 at both ends and reaches endScale at the peak.
        val f4 = ((endScale - 1.0f) * f3) + 1.0f
        activeView3.setScaleX(e)
        activeView3.setScaleY(f4)
    }
}
