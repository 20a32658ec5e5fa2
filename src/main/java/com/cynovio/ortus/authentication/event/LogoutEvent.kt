/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.cynovio.ortus.authentication.event

class LogoutEvent
