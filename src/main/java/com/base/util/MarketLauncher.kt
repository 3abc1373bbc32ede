package com.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's page in the phone's app market.
 */
object MarketLauncher {
    fun openMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
