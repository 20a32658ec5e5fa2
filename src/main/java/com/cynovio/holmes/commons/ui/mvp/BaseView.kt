package com.cynovio.holmes.commons.ui.mvp

/**
 * A basic MVP view declaration.
 * @param <T> A presenter class bound to this view.
 */
interface BaseView<T>
{
    /**
     * Mutable so the presenter can be attached after the view is created, which lets view and
     * presenter refer to each other.
     */
    var presenter: T
}
