package com.valmetor.common

/**
 * 内容占位 
 */
class Placeholder
