// Stand-in for the ActionBarEx library, which Maven Central does not serve: a plain bar that
// shows a title.
package per.goweii.actionbarex.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class ActionBarCommon(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val titleTextView = TextView(context).apply {
        textSize = 18f
        gravity = Gravity.CENTER
        setPadding(0, 32, 0, 32)
    }

    init {
        addView(titleTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
