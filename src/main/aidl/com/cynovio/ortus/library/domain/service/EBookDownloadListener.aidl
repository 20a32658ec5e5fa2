package com.cynovio.ortus.library.domain.service;

import com.cynovio.ortus.library.domain.model.EBookDownload;

/** Receives the state of one e-book download. */
interface EBookDownloadListener {
    void invoke(in EBookDownload eBookDownload);
}
