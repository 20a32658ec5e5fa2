package com.cynovio.ortus

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide module of this app.
 */
@GlideModule
class OrtusGlideApp : AppGlideModule()
