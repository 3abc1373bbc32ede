package com.domain.model

/**
 * The personal centre's menu addresses; SelfFragment only keeps it, no field of it is read.
 */
class MenuData
