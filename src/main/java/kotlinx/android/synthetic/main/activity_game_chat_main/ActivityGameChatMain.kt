// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_game_chat_main.
package kotlinx.android.synthetic.main.activity_game_chat_main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wetoo.aichat.R

/**
 * clContainer and clHistory are cast to ConstraintLayout, so their ids must inflate that class or
 * a subclass.
 */
val Activity.clContainer: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clContainer)!!
val Activity.clHistory: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clHistory)!!
/**
 * start is an extension on Activity, so a member of the same name in the activity takes precedence
 * over it. Without such a member, start with this package imported means this lookup.
 */
val Activity.start: View get() = findViewById<View>(R.id.start)!!
/**
 * The TextView getters below are each resolved by id on every read, and a missing id throws
 * NullPointerException through !!.
 */
val Activity.tvChallengeCount: TextView get() = findViewById<TextView>(R.id.tvChallengeCount)!!
val Activity.tvClickToStart: TextView get() = findViewById<TextView>(R.id.tvClickToStart)!!
val Activity.tvPlayDuration: TextView get() = findViewById<TextView>(R.id.tvPlayDuration)!!
val Activity.tvSelectStep: TextView get() = findViewById<TextView>(R.id.tvSelectStep)!!
val Activity.tvStep: TextView get() = findViewById<TextView>(R.id.tvStep)!!
val Activity.tvStepContent: TextView get() = findViewById<TextView>(R.id.tvStepContent)!!
