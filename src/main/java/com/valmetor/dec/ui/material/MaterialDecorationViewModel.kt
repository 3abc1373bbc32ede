/*
 * Lazily obtains the shared repository, backed by the NetWork singleton, the first time it is
 * read.
 */
package com.valmetor.dec.ui.material

import android.app.Application
import com.base.frame.lifecycle.IViewModel

class MaterialDecorationViewModel(application: Application) : IViewModel(application) {
    private val repository by lazy { MaterialDecorationRepository.getOrCreate(NetWork.getInstance()) }
}
