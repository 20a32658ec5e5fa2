package com.cynovio.ortus.library.api.model

/**
 * Wraps a response from a GET EBook request to the server.
 *
 * This class is here to match the JSON object the server sent.
 */
class EBookLinkResponse(
        var link: String?
)
