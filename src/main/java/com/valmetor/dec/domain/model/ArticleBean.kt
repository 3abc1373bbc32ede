package com.valmetor.dec.domain.model

/**
 * Only named as the type of ArticleViewModel's article LiveData; no field of it is read.
 */
class ArticleBean
