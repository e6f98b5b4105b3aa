/*
 * Closes the guide screen when clicked by finishing its activity.
 */
package app.listener

import android.view.View
import com.prilaren.whatsappbeautycam.activity.GuideActivity

class GuideCloseListener(private val activity: GuideActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }

}
