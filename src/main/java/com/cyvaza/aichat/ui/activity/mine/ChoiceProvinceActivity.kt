/*
 * Lets the user pick a province, or choose not to show a location, and returns the choice to the
 * caller. The view model's province list fills a recycler whose header holds a current-address
 * item, a no-show item and a search field. The provinces field keeps the full list, while the
 * adapter may show a filtered subset of it. The choice goes back through setResult under
 * requestAddressKey. Callers launch the picker with start and match the result against
 * requestCode.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.mars.ProvinceInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.BaseView
import unnamed.ViewIds
import unnamed.setCompoundDrawablesRes
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class ChoiceProvinceActivity : BaseVMActivity<BaseView, ChoiceProvinceViewModel>() {

    override fun getContentLayoutId(): Int = R.layout.activity_choice_province_layout

    override fun getViewModelClass(): Class<ChoiceProvinceViewModel> = ChoiceProvinceViewModel::class.java

    override fun initData(bundle: Bundle?) {
        loadProvinces()
    }

    override fun initListeners() {
        super.initListeners()
        // Only the first result seeds currentProvince from currPos, so an address passed in at
        // launch is not overwritten. Each result replaces the full list and the adapter contents,
        // which also drops any active search filter.
        observe(viewModel.provinceData) { bo ->
            showContentState()
            if (currentProvince == null) {
                currentProvince = bo.currPos
                currentAddressTv?.text = currentProvince?.name
            }
            provinces.clear()
            // Null entries are dropped so that binding and search can read name directly.
            if (bo != null) provinces.addAll(bo.list.filterNotNull())
            mAdater.setNewData(provinces)
        }
        // Any toast message switches to the error state; its error view retries loadProvinces.
        observe(viewModel.toastMessage) { showErrorState() }
    }

    override fun initView() {
        currentAddress = intent.getStringExtra(CURRENT_ADDRESS_KEY)
        // A passed address becomes a province with 1 as its first argument, the same value used
        // for the stored area text below; the no-show choice uses 0.
        if (!TextUtils.isEmpty(currentAddress)) currentProvince = ProvinceInfoBo(1, currentAddress!!)
        multiStateView?.errorView?.setOnQuickClickListener { loadProvinces() }
        // The adapter starts empty and must exist before setupHeader runs, since the header and
        // the click listener are attached to it.
        mAdater =
            findViewById<RecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(
                R.layout.adapter_item_province_text_layout,
                arrayListOf()
            ) {
                itemBindListener = { helper, item ->
                    helper.setText(R.id.provinceTextTv, item.name)
                }
            }
        setupHeader()
    }

    /**
     * The loading state is shown first and stays until an observer switches to the content or
     * error state.
     */
    private fun loadProvinces() {
        showLoadingState()
        viewModel.loadProvinces()
    }

    private var currentProvince: ProvinceInfoBo? = null
    private var currentAddress: String? = null
    /**
     * Holds the unfiltered list from the latest load; search results are always derived from it.
     */
    private var provinces = mutableListOf<ProvinceInfoBo>()
    private var currentAddressTv: TextView? = null
    private var noShowAddressTv: TextView? = null

    private lateinit var mAdater: SimpleAdapter<ProvinceInfoBo>

    private fun setupHeader() {
        val headerView =
            LayoutInflater.from(this)
                .inflate(R.layout.header_view_choice_province_search_layout, null)
        mAdater.setHeaderView(headerView)
        currentAddressTv = headerView.findViewById(R.id.currentAddressTv)
        noShowAddressTv = headerView.findViewById(R.id.noShowAddressTv)
        val searchEt = headerView.findViewById<EditText>(R.id.searchEt)
        // The current address is highlighted first. If no province is known, the stored area text
        // is used instead. The result can still be null when neither exists.
        currentAddressTv?.setOnQuickClickListener {
            applyCurrentSelection()
            if (currentProvince == null) {
                val areaText = MarsInfoSp.getMarsInfo()?.areaText
                if (!TextUtils.isEmpty(areaText)) {
                    currentProvince = ProvinceInfoBo(1, areaText!!)
                }
            }
            finishWithResult(currentProvince)
        }
        // Label precedence is the passed address, then the stored area text, and finally "未知"
        // (unknown) when both are empty.
        if (!TextUtils.isEmpty(currentAddress)) {
            currentAddressTv?.text = currentAddress
        } else {
            val areaText = MarsInfoSp.getMarsInfo()?.areaText
            if (TextUtils.isEmpty(areaText)) {
                currentAddressTv?.text = "未知"
            }else{
                currentAddressTv?.text = areaText
            }
        }
        searchEt.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Filtering is a case-sensitive substring match over the full list; clearing the text
            // restores the full list.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    val searchFindList = mutableListOf<ProvinceInfoBo>()
                    for (province in provinces) {
                        if (province.name.contains(s.toString())) {
                            searchFindList.add(province)
                        }
                    }
                    mAdater.setNewData(searchFindList)
                } else {
                    mAdater.setNewData(provinces)
                }

            }
        })
        noShowAddressTv?.setOnQuickClickListener {
            applyNoShowSelection()
            // The no-show choice is returned as a province with 0 and a fixed label.
            finishWithResult(ProvinceInfoBo(0, "不显示位置"))
        }
        mAdater.setOnItemClickListener { _, _, position ->
            val data: ProvinceInfoBo? = mAdater.data[position]
            currentProvince = data
            currentAddressTv?.text = data?.name
            applyCurrentSelection()
            finishWithResult(currentProvince)
        }
        // When an address was passed in, the current-address item starts highlighted.
        if (currentProvince != null) {
            applyCurrentSelection()
        }
    }

    private fun applyNoShowSelection() {
        currentAddressTv?.setCompoundDrawablesRes(R.drawable.system_map_ic)
        setSelectedStyle(currentAddressTv, false)
        setSelectedStyle(noShowAddressTv, true)
    }

    private fun applyCurrentSelection() {
        currentAddressTv?.setCompoundDrawablesRes(R.drawable.system_map_ic_l)
        setSelectedStyle(currentAddressTv, true)
        setSelectedStyle(noShowAddressTv, false)
    }

    /**
     * The selected style uses the brand-blue border with white text; the unselected style uses the
     * white shape with dark text.
     */
    private fun setSelectedStyle(tv: TextView?, selected: Boolean) {
        if (selected) {
            tv?.setBackgroundResource(R.drawable.shape_border_brand_blue_1_radius_100)
            tv?.setTextColor(AppContext.getColor(R.color.white))
        } else {
            tv?.setBackgroundResource(R.drawable.shape_white_30)
            tv?.setTextColor(AppContext.getColor(R.color.color121212))
        }
    }

    private fun finishWithResult(bo: ProvinceInfoBo?) {
        Intent(this, ChoiceProvinceActivity::class.java)
        // The result is put on the activity's own launch intent, so that intent still carries the
        // current-address extra when one was passed in.
        intent.putExtra(REQUEST_ADDRESS_KEY, bo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 1003
        private const val REQUEST_ADDRESS_KEY = "request_address"
        private const val CURRENT_ADDRESS_KEY = "param_current_address"

        /**
         * These getters expose the private keys and request code to callers that launch the picker
         * or read its result.
         */
        val currentAddressKey: String
            get() = CURRENT_ADDRESS_KEY

        val requestAddressKey: String
            get() = REQUEST_ADDRESS_KEY

        val requestCode: Int
            get() = REQUEST_CODE

        fun start(
            context: Activity,
            address: String?
        ) {
            val intent = Intent(context, ChoiceProvinceActivity::class.java)
            // When address is null the extra is left out, and the header then falls back to the
            // stored area text.
            if (address != null) {
                intent.putExtra(CURRENT_ADDRESS_KEY, address)
            }
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
