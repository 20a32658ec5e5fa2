/*
 * Tells callbacks how a batch failed, through an error code.
 */
package com.cynovio.holmes.commons.async

class BatchTaskFailedException private constructor(
    val errorCode: Int,
    message: String
) : Exception(message) {

    companion object {

        /**
         * Sent when a required task failed and pending tasks were dropped.
         */
        val REQUIRED_TASK_FAILED = 1
        /**
         * Sent when the last pending task ended after a non-required task failed.
         */
        val ONE_TASK_FAILED = 2

        internal fun createRequiredTaskFailedException(): BatchTaskFailedException {
            return BatchTaskFailedException(REQUIRED_TASK_FAILED, "At least one required task failed.")
        }

        internal fun createTaskFailedException(): BatchTaskFailedException {
            return BatchTaskFailedException(ONE_TASK_FAILED, "At least one task failed.")
        }
    }
}
