/*
 * Carries one request from UnityEventHandler.Upload103Bridge onto the main thread: the five
 * arguments are fixed at construction and passed to UploadManager.upload when the handler runs
 * this Runnable.
 */
package com.free.lucky.coinpusher.unityevent

import lib.game.framework.core.upload.UploadManager

class Upload103Task(
    private val operationCode: String,
    private val value: String?,
    private val entrance: String,
    private val tab: String,
    private val remark: String
) : Runnable {

    override fun run() {
        // A null value skips the upload.
        UploadManager.upload(
            operationCode,
            value ?: return,
            entrance,
            tab,
            remark
        )

    }
}
