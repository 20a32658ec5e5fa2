package com.cynovio.holmes.commons.ui.mvp

/**
 * A basic view presenter.
 */
interface BasePresenter
{
    /**
     * Allow resource init or view model gathering.
     */
    fun start()

    /**
     * Allow resource release or subscription free.
     */
    fun stop()
}
