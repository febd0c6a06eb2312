package unnamed

import android.view.animation.AlphaAnimation

/**
 * 淡入：从全透明到不透明（时长、插值器由使用方设置）
 */
class FadeAnimation : AlphaAnimation(0f, 1f)
