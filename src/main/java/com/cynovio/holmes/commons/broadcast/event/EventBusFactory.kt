/*
 * Holds one shared Guava EventBus in a replaceable companion instance.
 */
package com.cynovio.holmes.commons.broadcast.event

import com.google.common.eventbus.EventBus

class EventBusFactory(val eventBus: EventBus){
    companion object {
        var instance = EventBusFactory(EventBus())
    }
}
