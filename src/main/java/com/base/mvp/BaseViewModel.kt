package com.base.mvp

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver

/**
 * ClassName: BaseViewModel
 * Description: 基础ViewModel
 */
open class BaseViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

}
