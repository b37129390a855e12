/*
 * Static one-line helpers that cast an untyped object to an audio routing listener and construct
 * media codec performance points and media metrics event builders, each call yielding a new
 * instance.
 */
package com.google.firebase

import android.media.AudioRouting
import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackStateEvent

object `Timestamp$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(obj: Any?): AudioRouting.OnRoutingChangedListener? {
        // Null passes through as null, and any other non-matching object throws
        // ClassCastException.
        return obj as AudioRouting.OnRoutingChangedListener?
    }

    @JvmStatic
    fun m(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    fun m(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    fun m_2(): PlaybackStateEvent.Builder {
        return PlaybackStateEvent.Builder()
    }

    @JvmStatic
    fun m_3() {
    }

    @JvmStatic
    fun `m$1`() {
    }
}
