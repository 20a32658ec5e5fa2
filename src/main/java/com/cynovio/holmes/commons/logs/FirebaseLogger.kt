/*
 * Sends log calls at or above a minimum level to Firebase Crash Reporting: each message becomes a
 * log line, and any throwable is reported separately. All eight interface methods lead into one
 * private method that applies the level filter.
 */
package com.cynovio.holmes.commons.logs

import com.google.firebase.crash.FirebaseCrash

internal class FirebaseLogger(private val currentLogLevel: LogLevel) : LoggerContract {


  override fun d(tag: String, msg: String) {
    logToFireBase(LogLevel.DEBUG, tag, msg)
  }

  override fun d(tag: String, msg: String, tr: Throwable?) {
    logToFireBase(LogLevel.DEBUG, tag, msg, tr)
  }

  override fun i(tag: String, msg: String) {
    logToFireBase(LogLevel.INFO, tag, msg)
  }

  override fun i(tag: String, msg: String, tr: Throwable?) {
    logToFireBase(LogLevel.INFO, tag, msg, tr)
  }

  override fun w(tag: String, msg: String) {
    logToFireBase(LogLevel.WARNING, tag, msg)
  }

  override fun w(tag: String, msg: String, tr: Throwable?) {
    logToFireBase(LogLevel.WARNING, tag, msg, tr)
  }

  override fun e(tag: String, msg: String) {
    logToFireBase(LogLevel.ERROR, tag, msg)
  }

  override fun e(tag: String, msg: String, tr: Throwable?) {
    logToFireBase(LogLevel.ERROR, tag, msg, tr)
  }

  private fun logToFireBase(logLevel: LogLevel, tag: String, msg: String) {
    logToFireBase(logLevel, tag, msg, null)
  }

  private fun logToFireBase(logLevel: LogLevel, tag: String, msg: String, tr: Throwable?) {
    // With currentLogLevel WARNING (2), an INFO (1) call returns here while an ERROR (3) call goes
    // through.
    if (currentLogLevel.level > logLevel.level) {
      return
    }
    FirebaseCrash.log("${logLevel.name}/$tag $msg")
    if (tr != null) {
      FirebaseCrash.report(tr)
    }
  }

  /**
   * Every FirebaseLogger equals every other regardless of level, so Logger.addLogger keeps only
   * the first one registered.
   */
  override fun equals(other: Any?): Boolean {
    return other is FirebaseLogger
  }

  override fun hashCode(): Int {
    return FirebaseLogger::class.java.simpleName.hashCode()
  }
}
