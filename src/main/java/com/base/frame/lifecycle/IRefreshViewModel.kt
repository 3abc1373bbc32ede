/*
 * Base view model that adds a Boolean LiveData for refresh state, handed out mutable through its
 * getter.
 */
package com.base.frame.lifecycle

import android.app.Application
import androidx.lifecycle.MutableLiveData

open class IRefreshViewModel(application: Application) : IViewModel(application) {

    private val refreshLiveData = MutableLiveData<Boolean>()
    fun getRefreshLiveData() = refreshLiveData


}
