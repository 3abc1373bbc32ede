/*
 * Shows a list of cities in a dialog that fills the screen width and height and is anchored to the
 * bottom. onCreate inflates the layout, binds the list to the cities list and sizes the window.
 * addCities and setCityClickListener use views and an adapter that are set only in onCreate, so
 * they must be called after the dialog has been created. Both return the dialog so calls can be
 * chained.
 */
package com.valmetor.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.ListView

import androidx.appcompat.widget.AppCompatTextView

import com.valmetor.R
import com.valmetor.adapter.CityListAdapter
import com.valmetor.dec.domain.model.CityBean

class CityPickerDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    private lateinit var listView: ListView
    private lateinit var adapter: CityListAdapter
    private lateinit var closeButton: AppCompatTextView

    /**
     * Shared with the adapter, so appending here and notifying it refreshes the list.
     */
    private val cities = arrayListOf<CityBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_city)

        initViews()
        setupWindow()
        setupList()
    }

    private fun initViews() {
        listView = findViewById(R.id.listView) as ListView
        closeButton = findViewById(R.id.close) as AppCompatTextView
        closeButton.setOnClickListener { dismiss() }
    }

    private fun setupList() {
        adapter = CityListAdapter(activity, cities, true)
        listView.adapter = adapter
    }

    private fun setupWindow() {
        val window = this.window!!
        window.setWindowAnimations(R.style.Pop_Anim_Translate)
        val lp = window.attributes
        val metrics = DisplayMetrics()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(metrics)
        // Width is the display width in pixels taken from the activity's default display.
        lp.width = metrics.widthPixels
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }

    fun addCities(data: List<CityBean>): CityPickerDialog {
        cities.addAll(data)
        adapter.notifyDataSetChanged()
        return this
    }

    fun setCityClickListener(block: (CityBean) -> Unit): CityPickerDialog {
        // Any item tap dismisses the dialog; the callback runs only when the list is non-empty.
        listView.setOnItemClickListener { parent, view, position, id ->
            if (cities.size > 0) block(cities[position])
            dismiss()
        }
        return this
    }
}
