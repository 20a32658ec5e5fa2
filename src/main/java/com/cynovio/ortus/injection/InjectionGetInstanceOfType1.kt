/*
 * Subclassing TypeReference keeps its Any type argument readable at runtime.
 */
package com.cynovio.ortus.injection

import com.github.salomonbrys.kodein.TypeReference

internal class InjectionGetInstanceOfType1 : TypeReference<Any>()
