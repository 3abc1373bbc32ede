package com.domain.model

/**
 * Reply of app/region/getMoreRegion; no field of it is read.
 */
class RegionRes
