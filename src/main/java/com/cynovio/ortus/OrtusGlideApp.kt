package com.cynovio.ortus

import com.bumptech.glide.module.AppGlideModule

/**
 * Glide module of this app.
 */
class OrtusGlideApp : AppGlideModule()
