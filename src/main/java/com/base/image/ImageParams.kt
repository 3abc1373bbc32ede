/*
 * Bundles an image's width and height (both default -1), a label, and optional file, uri or
 * resource-id sources.
 */
package com.base.image

import android.net.Uri
import java.io.File

class ImageParams(private val width: Int = -1, val height: Int = -1, val label: String?, val file: File? = null, val uri: Uri? = null, val resId: Int? = null)
