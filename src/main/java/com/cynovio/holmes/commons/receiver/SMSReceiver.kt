/*
 * Looks through incoming SMS broadcasts for a token. On the SMS-received action it rebuilds each
 * entry of the "pdus" extra into an SmsMessage, and it passes every one whose body contains the
 * token to the subclass's handleSms.
 */
package com.cynovio.holmes.commons.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import com.cynovio.holmes.commons.logs.Logger

abstract class SMSReceiver(private val token: String) : BroadcastReceiver() {
    companion object {
        private val SMS = "android.provider.Telephony.SMS_RECEIVED"

        val TAG = "SMSReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (SMS == action) {
            Logger.d(TAG, "SMS Received.")
            val extras = intent.extras
            // A broadcast without extras is ignored.
            if (extras != null) {
                val pdus = extras.get("pdus") as Array<Any>
                val messages = arrayOfNulls<SmsMessage>(pdus.size)
                for (i in pdus.indices) {
                    messages[i] = SmsMessage.createFromPdu(pdus[i] as ByteArray)
                }
                for (message in messages) {
                    // A null body is skipped. Each PDU is tested on its own, and an empty token
                    // matches any non-null body.
                    if (message?.displayMessageBody?.contains(token) == true) {
                        handleSms(message!!)
                    }
                }
            }
        }
    }

    abstract fun handleSms(message: SmsMessage)
}
