/*
 * Parses a comma-separated id list into event sequences and launches them off the main thread
 * through the custom event helper. It then answers Unity on the main thread with code 105.
 */
package lib.game.framework.core.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cs.bd.luckydog.core.helper.event.CustomEventHelper
import com.free.lucky.coinpusher.unityevent.UnityEventHandler
import flow.frame.task.TaskExecutors

/**
 * Launches the LuckyDog events of the given comma-separated sequences (drawn and paid on the
 * rewards server), and answers Unity with "105:<custom info>" or "105:[]". With notify, Unity is
 * also told to update its base data after a launch that paid.
 */
object EventLauncher {
    @JvmStatic
    fun launch(ids: String, context: Context?, notify: Boolean) {
        // Blank or non-numeric entries are dropped: " 3, x,,7" gives [3, 7].
        val sequences = ids.split(",").mapNotNull { it.trim().toIntOrNull() }.toIntArray()
        // Unity is still answered in this case, with the empty list.
        if (context == null || sequences.isEmpty()) {
            UnityEventHandler.getInstance().sendResponseToUnity("105:[]")
            return
        }
        TaskExecutors.getDefault().execute {
            val result = CustomEventHelper.getInstance(context).launch(sequences)
            // Custom info counts only when the claim succeeded; otherwise the answer is the empty
            // list and no base-data update is sent.
            val info = if (result != null && result.isClaimSuccessful) result.resp?.customInfo else null
            Handler(Looper.getMainLooper()).post {
                val handler = UnityEventHandler.getInstance()
                handler.sendResponseToUnity("105:" + (info?.toString() ?: "[]"))
                if (info != null && notify) handler.notifyBaseDataUpdate()
            }
        }
    }
}
