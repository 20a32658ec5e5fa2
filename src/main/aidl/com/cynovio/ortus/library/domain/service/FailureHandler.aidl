package com.cynovio.ortus.library.domain.service;

/** Receives the name of the error that kept a download from being queued. */
interface FailureHandler {
    void invoke(String error);
}
