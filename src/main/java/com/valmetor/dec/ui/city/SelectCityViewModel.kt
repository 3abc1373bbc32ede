package com.valmetor.dec.ui.city

import android.app.Application
import com.valmetor.dec.business.OrderViewModel

/**
 * Declares no members; getCityList and loadCityList are inherited through OrderViewModel.
 */
open class SelectCityViewModel(application: Application) : OrderViewModel(application)
