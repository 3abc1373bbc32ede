package com.valmetor.dec.domain.model

/**
 * Only named as the type of HouseCaseViewModel's detail LiveData; no field of it is read.
 */
class HouseCaseDetailBean
