package com.cynovio.ortus.library.domain.model;

parcelable EBookDownload;
