package com.domain.model

/**
 * Reply of app/user/newUpdateUserPass; no field of it is read.
 */
class ModifyPassResponse
