/*
 * Orders log severities by numeric level, each with a one-letter code.
 */
package com.cynovio.holmes.commons.logs

enum class LogLevel constructor(val code: String, val level: Int) {
    DEBUG("D", 0), INFO("I", 1), WARNING("W", 2), ERROR("E", 3);

    companion object {

        /**
         * Returns null when no level matches, as for 4 or -1.
         */
        fun getLogLevel(level: Int): LogLevel? {
            for (logLevel in LogLevel.values()) {
                if (logLevel.level == level) {
                    return logLevel
                }
            }
            return null
        }
    }
}
