package com.cynovio.ortus.injection

import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object UseCaseHandlerBinding: (NoArgBindingKodein) -> UseCaseHandler {
    /**
     * Returns the shared UseCaseHandler.getInstance() instead of constructing one; the argument is
     * ignored.
     */
    override fun invoke(ignore: NoArgBindingKodein): UseCaseHandler =
        UseCaseHandler.getInstance()
}
