package com.cynovio.ortus.library.domain.service;

import com.cynovio.ortus.library.domain.model.EBookDownload;
import com.cynovio.ortus.library.domain.service.EBookDownloadListener;
import com.cynovio.ortus.library.domain.service.FailureHandler;

/** The binder interface of EBookDownloadService. */
interface DownloadService {
    void addProgressListener(EBookDownloadListener listener);
    void removeProgressListener(EBookDownloadListener listener);
    void addOnCompleteListener(EBookDownloadListener listener);
    void removeOnCompleteListener(EBookDownloadListener listener);
    void addOnFailureListener(EBookDownloadListener listener);
    void removeOnFailureListener(EBookDownloadListener listener);
    void startDownload(in EBookDownload ebookDownload, FailureHandler failureHandler);
    void endAllPendingDownload();
    void close();
}
