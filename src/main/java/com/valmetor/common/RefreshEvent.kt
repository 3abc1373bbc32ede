package com.valmetor.common

/**
 * Asks the home page to reload the user's labels.
 */
class RefreshEvent
