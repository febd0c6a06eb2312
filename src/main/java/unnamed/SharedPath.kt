/*
 * One Path shared by drawing code; each user overwrites its state.
 */
package unnamed

import android.graphics.Path

/**
 * 用于共享绘制路径
 */
internal object SharedPath {
    val path = Path()
}
