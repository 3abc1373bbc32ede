/*
 * Empty app-level module that lets Glide's annotation processor generate its API.
 */
package com.base.image

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
