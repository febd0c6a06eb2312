package com.cyvaza.aichat.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import unnamed.PriceFormat

/**
 * Amount field of the withdraw screen: the text is yuan, moneyPenny the same amount in cents.
 * setMaxMoney sets the single-withdraw cap that isOverLimit checks against.
 */
class MoneyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var maxPenny = 0
    private var maxText: String = ""

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    val moneyPenny: Int
        get() = PriceFormat.parsePriceToCents(text?.toString() ?: "").toInt()

    fun setMaxMoney(maxPenny: Int, maxText: String) {
        this.maxPenny = maxPenny
        this.maxText = maxText
    }

    /**
     * True when a cap is set and the entered amount is above it.
     */
    fun isOverLimit(): Boolean = maxPenny > 0 && moneyPenny > maxPenny
}
