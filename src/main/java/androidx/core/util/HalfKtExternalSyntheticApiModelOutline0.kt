/*
 * Static one-line helpers that cast untyped objects to platform listener types, create platform
 * builders, and forward events to a GNSS measurements callback. They keep no state, so they may be
 * called in any order.
 */
package androidx.core.util

import android.content.ClipData
import android.location.GnssMeasurementsEvent
import android.os.OutcomeReceiver
import android.text.PrecomputedText
import android.text.TextPaint
import android.view.ContentInfo

object `HalfKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(obj: Any?): GnssMeasurementsEvent.Callback? {
        // A null argument is returned as null, while a non-null object of another type throws
        // ClassCastException.
        return obj as GnssMeasurementsEvent.Callback?
    }

    @JvmStatic
    fun m_2(obj: Any?): OutcomeReceiver<*, *>? {
        return obj as OutcomeReceiver<*, *>?
    }

    @JvmStatic
    fun m(textPaint: TextPaint): PrecomputedText.Params.Builder {
        return PrecomputedText.Params.Builder(textPaint)
    }

    @JvmStatic
    fun m(clipData: ClipData, source: Int): ContentInfo.Builder {
        return ContentInfo.Builder(clipData, source)
    }

    @JvmStatic
    fun m(contentInfo: ContentInfo): ContentInfo.Builder {
        return ContentInfo.Builder(contentInfo)
    }

    @JvmStatic
    fun m(): Class<*> {
        return GnssMeasurementsEvent.Callback::class.java
    }

    @JvmStatic
    fun m_3() {
    }

    @JvmStatic
    fun m(callback: GnssMeasurementsEvent.Callback, status: Int) {
        // The callback runs directly on the calling thread, and the status value is passed through
        // unchanged.
        callback.onStatusChanged(status)
    }

    @JvmStatic
    fun m(callback: GnssMeasurementsEvent.Callback, gnssMeasurementsEvent: GnssMeasurementsEvent) {
        callback.onGnssMeasurementsReceived(gnssMeasurementsEvent)
    }
}
