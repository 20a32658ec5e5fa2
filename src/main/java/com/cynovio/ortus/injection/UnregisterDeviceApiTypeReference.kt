/*
 * Subclasses Kodein's TypeReference so UnregisterDeviceApi is captured as a type token for binding
 * and retrieval.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.api.UnregisterDeviceApi
import com.github.salomonbrys.kodein.TypeReference

@Suppress("ClassName")
internal class UnregisterDeviceApiTypeReference: TypeReference<UnregisterDeviceApi>()
