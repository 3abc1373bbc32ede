package com.domain.model

/**
 * imgUrl is the address of the uploaded head image.
 */
data class UploadImageResponse(val imgUrl: String)
