package app.tasks

import android.animation.ValueAnimator
import com.bralelia.ui.BubbleBottomBar

class BubbleAnimationListener(private val bottomBar: BubbleBottomBar, private val startX: Float, private val endX: Float, private val startY: Float, private val endY: Float, private val startScale: Float, private val endScale: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = (animation.getAnimatedValue() as Float)
        val movedViewX = bottomBar.activeView
        movedViewX.setX(((endX - startX) * fraction) + startX)
        val movedViewY = bottomBar.activeView
        movedViewY.setY(((endY - startY) * fraction) + startY)
        // pulse rises from 0 to 1 over the first 30%, falls back to 0 by 80%, then stays 0; at 0.15
        // and at 0.55 it is 0.5.
        var pulse = 0.0f
        if (fraction < 0.3f) {
            pulse = fraction / 0.3f
        } else if (fraction < 0.8f) {
            pulse = 1.0f - ((fraction - 0.3f) / 0.5f)
        }
        val scaledView = bottomBar.activeView
        // X scale likewise is 1 at both ends and reaches startScale at the peak.
        val scaleX = ((startScale - 1.0f) * pulse) + 1.0f
        // Y scale is 1 at both ends and reaches endScale at the peak.
        val scaleY = ((endScale - 1.0f) * pulse) + 1.0f
        scaledView.setScaleX(scaleX)
        scaledView.setScaleY(scaleY)
    }
}
