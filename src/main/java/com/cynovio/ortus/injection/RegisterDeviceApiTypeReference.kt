/*
 * Subclasses Kodein's TypeReference so RegisterDeviceApi is captured as a type token for binding
 * and retrieval.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.api.RegisterDeviceApi
import com.github.salomonbrys.kodein.TypeReference

@Suppress("ClassName")
internal class RegisterDeviceApiTypeReference: TypeReference<RegisterDeviceApi>()
