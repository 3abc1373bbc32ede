/*
 * Login screen reached through the /login/login route. It hosts either the code-login or the
 * password-login fragment. The login_type extra picks the first fragment: 0 gives code login, and
 * any other value gives password login. login_from_type defaults to 1 and is passed to both
 * fragments; a value of 0 hides the back button. The skip action opens /home/home and closes this
 * screen.
 */
package com.valmetor.dec.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment
import com.base.util.ActivityStack

@Route(path = "/login/login")
class LoginActivity:IActivity(){

    /**
     * Lazy, so the intent is read only when the value is first needed, after the activity has its
     * intent.
     */
    private val loginType: Int by lazy {
        intent.getIntExtra("login_type",0)
    }
    private val loginFromType: Int by lazy {
        intent.getIntExtra("login_from_type",1)
    }

    override fun initData() {
        super.initData()
        ActivityStack.finishFinishingActivities()
        hideLine()
        if (loginFromType == 0){
            hideBack()
        }
        setRightText("跳过"){
            ARouter.getInstance().build("/home/home").navigation()
            finish()
        }
    }

    override fun getContainerFragment(): IFragment<*> {
        when(loginType){
            0 ->{
                return LoginCodeFragment.newInstance(loginFromType)
            }
            else->{
                return LoginPassFragment.newInstance(loginFromType)
            }
        }
    }
    /**
     * Position 0 shows code login and 1 shows password login. Any other value leaves fragment
     * null, so the !! throws.
     */
    fun showFragment(position: Int){
        var fragment:IFragment<*>? = null
        when(position){
            0 -> {
                fragment = LoginCodeFragment.newInstance(loginFromType)
            }
            1 -> fragment = LoginPassFragment.newInstance(loginFromType)
        }
        setFragment(fragment!!,containerId)
    }


}
