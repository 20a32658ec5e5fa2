/*
 * Supplies NotificationManager to Kodein; each invoke builds a new one, ignoring the binding
 * argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.notification.NotificationManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object NotificationManagerBinding: (NoArgBindingKodein) -> NotificationManager {
    override fun invoke(ignore: NoArgBindingKodein) = NotificationManager()
}
