/*
 * Measures elapsed wall-clock milliseconds, either per instance with start and end, or through a
 * shared companion map of calculators keyed by tag.
 */
package com.cynovio.holmes.commons.logs

import java.util.Date

class DurationCalculator(private var start: Long = 0) {

    private var end: Long = 0

    /**
     * Reads the stored end, so end() must run first for a real duration.
     */
    fun getDurationInMillis(): Long {
        return end - start
    }

    fun getMillisFromStart() = Date().time - start

    fun start(): DurationCalculator {
        start = System.currentTimeMillis()
        return this
    }

    fun end(): DurationCalculator {
        end = System.currentTimeMillis()
        return this
    }

    companion object {
        private val calculators = mutableMapOf<String, DurationCalculator>()

        /**
         * An existing tag keeps its first start time; resetCalculator restarts it.
         */
        fun newCalculator(tag: String) {
            if (calculators.containsKey(tag)) return
            calculators[tag] = DurationCalculator(start = Date().time)
        }

        /**
         * Returns null for an unknown tag, otherwise milliseconds since creation or last reset.
         */
        fun durationOf(tag: String): Long? {
            return calculators[tag]?.getMillisFromStart()
        }

        fun removeCalculator(tag: String) {
            calculators.remove(tag)
        }

        fun resetCalculator(tag: String) {
            calculators[tag]?.start = Date().time
        }
    }
}
