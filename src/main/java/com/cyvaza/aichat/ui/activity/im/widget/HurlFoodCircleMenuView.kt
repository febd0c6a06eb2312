/*
 * Shows a circular food picker that slides up from below, loads its items from FoodApi, and
 * reports which item sits at the center. refreshData fetches the list, and setNewData appends a
 * stone entry and rebuilds the adapter. The layout manager places the items on a circle, and the
 * scroll listener snaps the nearest item to the center once scrolling stops. showMenu and hideMenu
 * animate circleLayout between two vertical offsets, and hideMenu first passes the centered item
 * to onChooiceFoodClick. Every method reads the shared adapter and layoutManager fields, which
 * init fills through the builder and setupAdapter.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R
import com.cyvaza.aichat.data.bo.mars.FoodDataBo
import com.cyvaza.aichat.data.bo.mars.FoodInfoBo
import com.cyvaza.aichat.ui.activity.goods.adapter.ChooiceFoodAdapter
import com.cyvaza.aichat.widget.OvCircleLayoutManager
import com.cyvaza.aichat.widget.SquareFrameLayout
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Job
import unnamed.FoodApi
import unnamed.HurlFoodGame
import unnamed.AppContext
import unnamed.RecyclerViewUtils
import unnamed.ScreenUtils
import unnamed.dp
import unnamed.hide
import unnamed.click
import unnamed.requestWithoutOwner
import unnamed.visible

class HurlFoodCircleMenuView(context: Context, attrs: AttributeSet? = null) : SquareFrameLayout(context, attrs) {

    /**
     * Sets the closed offset to half the screen width, and the open offset is 56dp less. On a
     * 1080px-wide screen, for example, the closed offset is 540f and the open offset is 540 minus
     * 56dp.
     */
    private val circleOffsetY = ScreenUtils.getScreenWidth() / 2f
    /**
     * When set, anchor clicks and item clicks ask it to close the menu. While it is null, those
     * clicks only scroll.
     */
    var hurlFoodGame: HurlFoodGame? = null

    private var anchorView: View? = null

    /**
     * Each setupAdapter call replaces this with a new adapter that starts from an empty list.
     */
    private var adapter: ChooiceFoodAdapter? = null
    private var layoutManager: OvCircleLayoutManager? = null
    /**
     * Receives the centered item, which may be the stone or null, from notifyChooiceResult.
     */
    var onChooiceFoodClick: ((FoodDataBo?) -> Unit)? = null
    /**
     * Called only by removeFoodInfoBo, after an item leaves the list entirely, with the new first
     * item.
     */
    var onSwitchoverFoodCallback: ((FoodDataBo?) -> Unit)? = null

    /**
     * Holds the running request so that refreshData can cancel it before starting another.
     */
    private var refreshJob: Job? = null
    /**
     * Receives true only when a request succeeds with a non-empty list, and false on an empty list
     * or an error.
     */
    var onLoadFoodStatusCallback: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.hurl_food_circle_menu_view, this)
        // Starts in the same state that hideMenu ends in: pushed down by circleOffsetY, fully
        // transparent and hidden.
        circleLayout.translationY = circleOffsetY
        circleLayout.alpha = 0f
        circleLayout.hide()

        // Places items 40 degrees apart on a 140dp radius with at most 5 visible, and sets the
        // bottom distance to half the screen width minus 40dp.
        layoutManager = OvCircleLayoutManager.Builder(context)
            .setAngleInterval(40)
            .setMaxRemoveAngle(90f)
            .setMinRemoveAngle(-90f)
            .setZAlignment(6)
            .setRadius(140.dp)
            .setMaxVisibleItemCount(5)
            .setDistanceToBottom((ScreenUtils.getScreenWidth() / 2) - 40.dp)
            .setFlipRotate(false)
            .build()
        foodRecyclerView.layoutManager = layoutManager
        setupAdapter()

        foodRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获得recyclerView的滚动距离最短距离
                    val shortestDistance = layoutManager!!.offsetToCenter
                    if (shortestDistance != 0) {
                        Log.d("FoodFood", "onScrollStateChanged()")
                        if (layoutManager!!.orientation == RecyclerView.VERTICAL) {
                            recyclerView.smoothScrollBy(0, shortestDistance)
                        } else {
                            recyclerView.smoothScrollBy(shortestDistance, 0)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    /**
     * Falls back to NO_POSITION (-1) while no layout manager exists.
     */
    val currentPosition: Int get() = layoutManager?.currentPosition ?: RecyclerView.NO_POSITION

    /**
     * 清除指定食物
     * @param foodInfoBo 食物信息
     */
    fun removeFoodInfoBo(foodInfoBo: FoodInfoBo) {
        // Does nothing when no item has this key or no adapter exists.
        val currentItem = findFoodByKey(foodInfoBo.key)
        if (currentItem != null && adapter != null) {
            // 数量减一
            var stillInList: Boolean
            // A count above 1 is only decremented, so 3 becomes 2 and the item stays. At a count
            // of 1, the item is removed from the list.
            if (currentItem.num > 1) {
                currentItem.num -= 1
                stillInList = true
            } else {
                adapter?.data?.remove(currentItem)
                stillInList = false
            }

            // Copies the remaining items, decides whether the list is infinite from the new size,
            // and loads the copies into a fresh adapter. For example, going from 5 items to 4
            // turns the infinite mode off.
            val lists = FoodDataBo.copyDatas(adapter!!.data)
            Log.d("FoodFood", "2 - 数量=" + lists.size + "个")
            setInfinite(lists.size > 4)
            setupAdapter()
            adapter?.setNewData(lists)
            Log.d("FoodFood", "mCurrentPosition = $currentPosition")
            // 重新设置位置
            if (!stillInList) {
                smoothScrollToPosition(0)
                onSwitchoverFoodCallback?.invoke(adapter?.data?.let { it.firstOrNull() })
            }
            Log.d("FoodFood", "removeFoodInfoBo()")
        }
    }

    /**
     * 判断当前时机真实食物
     * @return Boolean
     */
    fun isCurrentItemTrueFood(): Boolean {
        // Returns false when nothing is centered or when the centered entry is the stone.
        val foodData: FoodDataBo? = getCurrentItem()
        Log.d("FoodFood", "1 - isCurrentItemTrueFood() = " + foodData?.foodInfo?.name)
        if (foodData != null) {
            return !foodData.isStone
        }
        Log.d("FoodFood", "2 - isCurrentItemTrueFood()")
        return false
    }

    /**
     * 判断品种列表中是否有指定食物
     * @param key String
     * @return Boolean
     */
    fun containsFoodKey(key: String?): Boolean {
        // Returns false for a null or empty key and for a missing or empty list. Otherwise it
        // returns true if any item's foodInfo.key equals the key.
        if (TextUtils.isEmpty(key)) {
            return false
        } else {
            val allData = adapter?.data
            if (allData.isNullOrEmpty()) {
                return false
            } else {
                return allData.filter { TextUtils.equals(key, it.foodInfo.key) }.isNotEmpty()
            }
        }
    }

    /**
     * 根据食物key滚动到指定位置
     */
    fun scrollToFoodKey(key: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        } else {
            val allData = adapter?.data
            if (allData.isNullOrEmpty()) {
                return
            }
            // Scrolls to the index of the first match. It does nothing for an empty key, an empty
            // list or a key with no match.
            val matchedFoods = allData.filter { TextUtils.equals(key, it.foodInfo.key) }
            if (matchedFoods.isEmpty()) {
                return
            }
            smoothScrollToPosition(allData.indexOf(matchedFoods.firstOrNull()))
        }
    }

    fun smoothScrollToPosition(targetPosition: Int) {
        if (layoutManager == null) {
            Log.d("FoodFood", "1 - smoothScrollToPosition() - targetPosition = $targetPosition")
            return;
        }
        // Asks the layout manager for the pixel distance that centers the target, then scrolls by
        // that distance along the manager's axis.
        val offset: Int = layoutManager!!.getOffsetToPosition(targetPosition)
        if (layoutManager!!.orientation == RecyclerView.VERTICAL) {
            foodRecyclerView.smoothScrollBy(0, offset);
        } else {
            foodRecyclerView.smoothScrollBy(offset, 0);
        }
        Log.d("FoodFood", "2 - smoothScrollToPosition() - targetPosition = $targetPosition")
    }

    /**
     * 取指定key的食物信息
     *
     * @param key String
     * @return FoodDataBo?
     */
    fun findFoodByKey(key: String?): FoodDataBo? {
        var resultFood: FoodDataBo? = null
        adapter?.data?.let {
            // TextUtils.equals treats two nulls as equal, so a null key matches an item whose key
            // is also null.
            val filterData = it.filter { TextUtils.equals(it.foodInfo?.key, key) }
            resultFood = filterData.firstOrNull()
        }
        return resultFood
    }

    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
        // Tapping the anchor closes the menu through hurlFoodGame.
        this.anchorView?.click {
            this.hurlFoodGame?.closeFoodMenu()
        }
    }

    fun setInfinite(infinite: Boolean) {
        // Callers turn this on only when the list, stone included, holds more than 4 entries.
        layoutManager?.setInfinite(infinite)
    }


    /**
     * Looks the view up on every access instead of caching it.
     */
    private val circleLayout get() = findViewById<FrameLayout>(R.id.circleLayout)
    private val foodRecyclerView get() = findViewById<RecyclerView>(R.id.foodRecyclerView)

    fun showMenu() {
        anchorView?.visible()
        circleLayout.visible()
        // Fades in and rises 56dp over 300ms. The layout and the anchor are made visible both
        // before the animation and again when it ends.
        circleLayout.animate()
            .alpha(1f)
            .translationY(circleOffsetY - 56.dp)
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    circleLayout.visible()
                    anchorView?.visible()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            .start()
    }

    fun hideMenu() {
        // Reports the item centered at the moment of closing, before anything moves.
        notifyChooiceResult()
        // Keeps the layout visible during the fade, and hides it only in onAnimationEnd.
        circleLayout.visible()
        anchorView?.hide()
        circleLayout.animate()
            .alpha(0f)
            .translationY(circleOffsetY)
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    circleLayout.hide()
                    anchorView?.hide()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            .start()
    }

    private fun getCurrentItem(): FoodDataBo? {
        // Reads the adapter entry at currentPosition, so the result follows the snapping layout
        // manager and not the last click.
        val currentItem: FoodDataBo? = adapter?.getItem(currentPosition)

        Log.d("FoodFood", "1 - getCurrentItem() - item = ${currentItem?.foodInfo?.name}")
        return currentItem
    }

    /**
     * 获取当前食物ID
     */
    private fun getCurrentFoodId(): Long? {
        val currentItem = getCurrentItem()
        // Returns the centered item's fdcId, or null when nothing is centered.
        return currentItem?.foodInfo?.fdcId
    }

    fun notifyChooiceResult() {
        // Passes the centered entry even when it is the stone or null.
        val currentItem = adapter?.getItem(currentPosition)
        onChooiceFoodClick?.invoke(currentItem)
        Log.d("FoodFood", "onChooiceResult()")
    }

    /**
     * 设置食物数据
     * @param result
     */
    private fun setNewData(result: MutableList<FoodDataBo>?) {
        // A null result becomes a list holding only the stone. Otherwise the stone is always
        // appended last, so 4 foods make 5 entries and turn the infinite mode on.
        val foodList = result ?: ArrayList<FoodDataBo>()
        // 末尾添加一颗「石头」
        foodList.add(FoodDataBo.getStoneFoodData())

        setInfinite(foodList.size > 4)
        setupAdapter()
        adapter?.setNewData(foodList)
    }

    /**
     * 获得当前选择的食物数据
     * @return FoodDataBo?
     */
    fun getFoodData(): FoodDataBo? {
        // Returns null for an empty list and the centered item when it is real food. Otherwise,
        // when the stone is centered, it falls back to the first entry and scrolls there.
        var foodBo: FoodDataBo? = null
        val allData = adapter?.data
        if (allData.isNullOrEmpty()) {

        } else if (isCurrentItemTrueFood()) {
            Log.d("FoodFood", "1 - getFoodData()")
            foodBo = getCurrentItem()
        } else {
            // If the stone is the only entry, this fallback returns the stone itself.
            foodBo = allData.firstOrNull()

            smoothScrollToPosition(allData.indexOf(foodBo))
            Log.d("FoodFood", "2 - getFoodData()")
        }
        return foodBo
    }

    fun setupAdapter() {
        // Builds a new empty adapter on every call, so callers load data with setNewData only
        // after calling this.
        adapter = ChooiceFoodAdapter(arrayListOf(), findViewById(R.id.foodRecyclerView))
        foodRecyclerView.adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->
            RecyclerViewUtils.scrollToCenter(foodRecyclerView, view)
            // If the clicked item is already centered, the menu closes at once. Otherwise it
            // closes 300ms later, after the scroll toward the center has been started.
            if (currentPosition == position) {
                hurlFoodGame?.closeFoodMenu()
            } else {
                AppContext.postDelayed({
                    hurlFoodGame?.closeFoodMenu()
                }, 300)
            }
        }
        Log.d("FoodFood", "setAdapter()")
    }

    /**
     * 获取食物数据
     */
    fun refreshData() {
        // Cancels any earlier request so that only the latest response updates the list.
        refreshJob?.cancel()
        refreshJob = requestWithoutOwner<HttpResult<HttpListBo<FoodDataBo>>>({
            request { FoodApi.getFoodList() }
            onSuccess {
                // Replaces the list with the returned items plus the stone, then reports whether
                // any items came back.
                this@HurlFoodCircleMenuView.setNewData(it.data?.list?.toMutableList())
                this@HurlFoodCircleMenuView.onLoadFoodStatusCallback?.invoke(!it.data?.list.isNullOrEmpty())
                Log.d("FoodFood", "refreshData() - onSuccess")
            }

            onError { _, _ ->
                adapter?.data?.let {
                    // On error, existing items are kept, and a list holding only the stone is
                    // loaded only when the current data is empty.
                    if (it.isNullOrEmpty()) {
                        setNewData(null)
                    }
                }
                this@HurlFoodCircleMenuView.onLoadFoodStatusCallback?.invoke(false)
                Log.d("FoodFood", "refreshData() - onError")
            }
        })
        Log.d("FoodFood", "refreshData()")
    }

}
