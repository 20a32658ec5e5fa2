/*
 * Subclasses Kodein's TypeReference to capture GetEBookLinkApi as a type token usable in Kodein
 * lookups.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.library.api.GetEBookLinkApi
import com.github.salomonbrys.kodein.TypeReference

@Suppress("ClassName")
internal class GetEBookLinkApiTypeReference: TypeReference<GetEBookLinkApi>()
