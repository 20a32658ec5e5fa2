/*
 * Saves a given session config through the injected repository, then reports success without a
 * payload to the callback, if one is set.
 */
package com.cynovio.ortus.session.domain

import com.cynovio.holmes.commons.usecase.UseCase
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.cynovio.ortus.session.domain.model.SessionConfig

class SaveSessionConfigUseCase : UseCase<UseCaseRequest<SessionConfig>, UseCaseResponse<Nothing>>() {

	private val sessionConfigRepo by Injection<SessionConfigRepository>()

	override fun executeUseCase(requestValues: UseCaseRequest<SessionConfig>) {
		// The save runs synchronously before the callback, so an exception here stops onSuccess
		// from being called.
		sessionConfigRepo.save(requestValues.requestValue)
		// If no callback is set, the save still happens but nothing is reported.
		useCaseCallback?.onSuccess()
	}
}
