/*
 * Feeds SMSReceiver broadcasts of hand-built PDUs and checks that only messages whose text
 * contains the receiver's token reach handleSms. They must also arrive under the SMS_RECEIVED
 * action.
 */
package com.cynovio.holmes.commons.receiver

import android.content.Intent
import android.telephony.SmsMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SMSReceiverTest {

    /** An SMS-DELIVER PDU from +15551234567 whose text is UCS-2 encoded. */
    private fun pdu(text: String): ByteArray {
        val body = text.toByteArray(Charsets.UTF_16BE)
        val header = "00" + "04" + "0B915155214365F7" + "00" + "08" + "62101012000000"
        // Header bytes come first, then the body length in bytes, then the UTF-16 body.
        // "CODE-4711" is 9 characters, so its length byte is 18.
        return (header.chunked(2).map { it.toInt(16).toByte() } + body.size.toByte() + body.toList()).toByteArray()
    }

    @Test
    fun onlyTheMessagesWithTheTokenAreHandled() {
        val handled = mutableListOf<String>()
        val receiver = object : SMSReceiver("CODE-4711") {
            override fun handleSms(message: SmsMessage) { handled += message.displayMessageBody }
        }
        val sms = Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", arrayOf<Any>(pdu("Your code is CODE-4711"), pdu("Unrelated news")))
        receiver.onReceive(RuntimeEnvironment.getApplication(), sms)
        // This message contains the token but carries another action, so it must not be handled.
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent("other").putExtra("pdus", arrayOf<Any>(pdu("CODE-4711"))))
        assertEquals(listOf("Your code is CODE-4711"), handled)
    }
}
