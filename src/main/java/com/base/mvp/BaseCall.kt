package com.base.mvp

/**
 * Package: com.base.mvp
 * ClassName: BaseCall
 */
abstract class BaseCall
