/*
 * Builds one animation sprite from either a JSON object or a protobuf SpriteEntity. Both
 * constructors share a rule: a frame whose first shape is marked cropped takes the previous
 * frame's shape list. A missing frame array yields an empty list.
 */
package unnamed

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONException
import org.json.JSONObject

class SvgaMovieSprite {

    /**
     * 动画图片key
     */
    val imageKey: String?

    /**
     * 遮罩图层key
     */
    val matteKey: String?

    /**
     * 帧动画数据
     */
    val frames: List<SvgaFrameEntity>

    @Throws(JSONException::class)
    constructor(obj: JSONObject) {
        imageKey = obj.optString("imageKey")
        matteKey = obj.optString("matteKey")
        //frames
        val mutableFrames = mutableListOf<SvgaFrameEntity>()
        val jsonFrames = obj.optJSONArray("frames")
        if (jsonFrames != null) {
            for (i in 0 until jsonFrames.length()) {
                // Array entries that are not objects are skipped and do not count as the previous
                // frame.
                val spriteFramee = jsonFrames.optJSONObject(i)?.let { o -> SvgaFrameEntity(o) }
                spriteFramee?.apply {
                    // 首个形状带标记时沿用上一帧的形状
                    if (this.shapes.isNotEmpty() && this.shapes.first().isCropped && mutableFrames.isNotEmpty()) {
                        // Because a borrowed list can itself be borrowed, a run of marked frames
                        // shares the last unmarked frame's shapes.
                        this.shapes = mutableFrames.last().shapes
                    }
                    mutableFrames.add(this)
                }
            }
        }
        frames = mutableFrames.toList()
    }

    constructor(obj: SpriteEntity) {
        imageKey = obj.imageKey
        matteKey = obj.matteKey
        //frames
        frames = obj.frames?.run {
            var previousFrame: SvgaFrameEntity? = null
            map { spriteFramee ->
                SvgaFrameEntity(spriteFramee).apply {
                    // The first frame has no predecessor, so it keeps its own shapes even when
                    // marked.
                    if (shapes.isNotEmpty() && shapes.first().isCropped && previousFrame != null) {
                        shapes = previousFrame!!.shapes
                    }
                    previousFrame = this
                }
            }
        }.orEmpty()
    }
}
