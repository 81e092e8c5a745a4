package com.free.lucky.coinpusher.unityevent

import lib.game.framework.core.upload.UploadManager

/**
 * Holds the upload arguments until the main-thread handler runs it.
 */
class Upload103Task(
    private val operationCode: String,
    private val value: String?,
    private val entrance: String,
    private val tab: String,
    private val remark: String
) : Runnable {

    override fun run() {
        // A null value throws a NullPointerException here, and the upload is skipped.
        UploadManager.upload(
            operationCode,
            value ?: throw NullPointerException(),
            entrance,
            tab,
            remark
        )

    }
}
