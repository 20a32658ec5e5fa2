/*
 * Hands Kodein the EventBus held by EventBusFactory.instance rather than constructing a bus; the
 * binding argument is ignored.
 */
package com.cynovio.ortus.injection

import com.cynovio.holmes.commons.broadcast.event.EventBusFactory
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.google.common.eventbus.EventBus

internal object EventBusBinding: (NoArgBindingKodein) -> EventBus {
    override fun invoke(ignore: NoArgBindingKodein) = EventBusFactory.instance.eventBus
}
