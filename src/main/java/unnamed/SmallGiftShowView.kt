/*
 * Shows one small gift notice: the sender's avatar and name, the recipient's name, the gift image
 * and a running count such as x3. Names come from the user's own stored info or from the cache. On
 * a miss, the view starts an asynchronous fetch and tags itself with the expected uid, so a late
 * result applies only while the view still shows that uid. bindGift resets the count, and addCount
 * raises it with an animation.
 */
package unnamed

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.SmallGiftShowBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.widget.GiftStrokeTextView
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R

class SmallGiftShowView(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Total shown in countTv: addCount adds to it and setCount overwrites it.
     */
    private var count = 1
    private val countTv: GiftStrokeTextView
    private val scaleAnim: Animation
    var gift: SmallGiftShowBo? = null
        private set

    /**
     * Reads the current user's info from local storage and anyone else's from the cache; null
     * means the info is not cached.
     */
    private fun findMarsInfo(uid: Long): MarsInfoBo? {
        return if (SessionManager.getUserId() == uid) {
            MarsInfoSp.getMarsInfo()
        } else {
            MarsInfoManager.getCachedMarsInfo(uid)
        }
    }

    init {
        inflate(context, R.layout.small_gift_show_anim_view, this)
        // Lets child views draw beyond their own bounds, for example while the count scales up.
        clipChildren = false

        val giftMarsAvatarView = findViewById<MarsAvatarView>(ViewIds.giftMarsAvatarView)
        giftMarsAvatarView.setBorder(1.dp.toFloat(), Color.WHITE)

        countTv = findViewById(R.id.countTv)

        // Loaded once and restarted on each addCount.
        scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scale_anim)
        scaleAnim.setAnimationListener(object : AnimatorListenerAdapter(), Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation) {

            }

            override fun onAnimationEnd(anim: Animation) {

            }

            override fun onAnimationRepeat(anim: Animation) {

            }
        })
    }

    /**
     * With count 3, addCount(2) shows x5 and replays the scale animation.
     */
    fun addCount(value: Int) {
        count += value
        countTv.text = "x" + count
        countTv.startAnimation(scaleAnim)
    }

    fun bindGift(gift: SmallGiftShowBo) {
        this.gift = gift

        run {
            // The uid tag lets the async callback check that the avatar still belongs to this
            // sender.
            findViewById<MarsAvatarView>(ViewIds.giftMarsAvatarView)!!.setTag(
                R.id.giftMarsAvatarView, gift.fromUid
            )

            val marsInfoBo = findMarsInfo(gift.fromUid)

            findViewById<MarsAvatarView>(ViewIds.giftMarsAvatarView)!!.bindMarsInfo(marsInfoBo)

            run {
                if (marsInfoBo == null) {
                    val fromTv = findViewById<TextView>(ViewIds.fromTv)
                    // Cleared so that a reused view shows no earlier sender's name while the fetch
                    // runs; if the fetch fails, it stays empty.
                    fromTv.text = ""

                    MarsInfoManager.getMarsInfo(gift.fromUid, object : MarsInfoManager.MarsInfoCallback {
                        override fun onSuccess(marsInfoBo: MarsInfoBo) {
                            val tag = findViewById<MarsAvatarView>(ViewIds.giftMarsAvatarView)!!.getTag(
                                R.id.giftMarsAvatarView
                            ) as Long

                            // If the view was rebound to another sender in the meantime, the tag
                            // differs and the result is dropped.
                            if (tag == gift.fromUid) {
                                val fromTv = findViewById<TextView>(ViewIds.fromTv)
                                fromTv.text = marsInfoBo.nickName
                                findViewById<MarsAvatarView>(ViewIds.giftMarsAvatarView)!!.bindMarsInfo(marsInfoBo)
                            }
                        }

                        override fun onFailure(code: Int, msg: String?) {

                        }
                    })
                } else {
                    findViewById<TextView>(ViewIds.fromTv)!!.text = marsInfoBo.nickName
                }
            }
        }

        run {
            val toMarsInfo = findMarsInfo(gift.toUid)

            val toTv = findViewById<TextView>(ViewIds.toTv)
            toTv.setTag(R.id.toTv, gift.toUid)

            if (toMarsInfo == null) {
                // Only the prefix shows until the name arrives, and a failed fetch leaves it that
                // way.
                findViewById<TextView>(ViewIds.toTv)!!.text = "送给 "
                MarsInfoManager.getMarsInfo(gift.toUid, object : MarsInfoManager.MarsInfoCallback {
                    override fun onSuccess(marsInfoBo: MarsInfoBo) {
                        val tag = findViewById<TextView>(ViewIds.toTv)!!.getTag(R.id.toTv) as Long

                        if (tag == gift.toUid) {
                            findViewById<TextView>(ViewIds.toTv)!!.text = "送给 " + marsInfoBo.nickName
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {

                    }
                })
            } else {
                toTv.text = "送给 " + toMarsInfo.nickName
            }
        }

        val giftIv = findViewById<ImageView>(ViewIds.giftIv)
        ImageLoaderUtils.loadImageSimple(giftIv, gift.giftItem.imgSmall)

        setCount(gift.count)
    }

    /**
     * Sets the total without animating and stops any scale animation still running from addCount.
     */
    fun setCount(count: Int) {
        this.count = count
        countTv.text = "x" + count
        countTv.clearAnimation()
    }
}
