/*
 * Wraps one ErrorCorrectionBo as the reply data, with nothing else.
 */
package com.cyvaza.aichat.data.bo.im

data class ErrorCorrectResultBo(
    var replyData: ErrorCorrectionBo,
)
