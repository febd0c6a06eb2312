package unnamed

import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.files.FileHandle
import com.cyvaza.aichat.data.bo.robot.RobotBo

/**
 * Stands in for the Spine drawing of a Mars figure (libGDX and the Spine runtime need their native
 * library): it keeps the skeleton files, the scale, the position and the animation that plays, and
 * runs no renderer; the view RobotViewFactory makes for it shows a placeholder.
 */
class RobotRenderer(
    val atlasFileHandle: FileHandle?,
    val jsonFileHandle: FileHandle?,
    val scale: Float,
    defaultAnimName: String,
) : ApplicationListener {

    companion object {
        private val robotBo = RobotBo(1200f, 663f, -446.05f, 1.56f)

        /**
         * 默认火星人的尺寸配置
         */
        fun getRobotBo(): RobotBo = robotBo
    }

    /**
     * The older dress-up screen's form: the default figure from the app's assets, scaled to the
     * given width (the height is the view's own).
     */
    constructor(width: Int, @Suppress("UNUSED_PARAMETER") height: Int) : this(
        FileHandle("robot/robot.atlas"), FileHandle("robot/robot.json"), getRobotBo().getScaleInWidth(width), "anim_act_banguilian"
    )

    /** The animation that plays, the default one until another is asked for. */
    var animName: String = defaultAnimName
        private set

    var x = 0f
        private set
    var y = 0f
        private set

    var width = 0
        private set
    var height = 0
        private set

    fun setPosition(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    fun playAnimation(name: String) {
        animName = name
    }

    /** Draws the figure again. */
    fun refresh() = render()

    override fun create() {}

    override fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun render() {}

    override fun pause() {}

    override fun resume() {}

    override fun dispose() {}
}
