/*
 * Declares the detail screen's view contract, adding nothing to LoadingView.
 */
package com.ixlevia.detail

import com.base.mvp.LoadingView

interface DetailView:LoadingView {
}
