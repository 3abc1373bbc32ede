package com.domain.model

/**
 * Reply of app/user/getUserInfo; it is only handed on to UserInfoView, no field of it is read.
 */
class UserInfoResponse
