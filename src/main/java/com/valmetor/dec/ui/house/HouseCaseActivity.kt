/*
 * A screen registered under the router path '/house/case'. It hosts a CaseFragment as its
 * container fragment and sets its title to '业主案例'.
 */
package com.valmetor.dec.ui.house

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment

@Route(path = "/house/case")
class HouseCaseActivity : IActivity() {

    override fun getContainerFragment(): IFragment<*> {
        return createCaseFragment()
    }

    fun createCaseFragment(): CaseFragment {
        return CaseFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("业主案例")
        // The back button pops this activity's back stack if it has entries, and otherwise falls
        // back to onBackPressed.
        setBackClickListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                onBackPressed()
            }
        }
    }

}
