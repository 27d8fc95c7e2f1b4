package com.calnovel.home

import android.os.Bundle
import com.calnovel.MyApplication
import com.calnovel.dto.ChildObject
import com.utility.orm_utility.Orm_SQLManager

/**
 * Deferred task posted by ChangePregToChildClickListener, which reads the fragment through its
 * owner at run time.
 */
internal class ChangePregToChildRunnable(
    private val owner: ChangePregToChildClickListener
) : Runnable {

    private val fragment: HomePregAndChildProfileFragment
        get() = owner.fragment

    // Opens the child edit screen to turn the first pregnancy entry into a child profile
    override fun run() {
        // Loads children whose childStatus is "2", in the database order, and only the first one
        // is converted.
        val activity = fragment.activity ?: return
        val list = Orm_SQLManager.getTableObjectsByOrder(MyApplication.databaseManager, activity, "childStatus", "2", ChildObject::class.java) as ArrayList<ChildObject>
        // If there are no such rows the click does nothing, and no screen switch happens.
        if (list.isNotEmpty()) {
            val childobject = list[0]
            // Casts without checking, so this assumes the host activity is HomeActivity.
            val listener = fragment.activity as HomeActivity
            // Hides the pager and the child list before the edit fragment is added over the
            // container.
            listener.switchViewPagerORContainer(false)
            listener.childListVisibility(false)
            val bundle = Bundle()
            bundle.putSerializable("children", childobject)
            bundle.putBoolean("isNewChild", false)
            // The edit screen reads these string flags by value, so the keys and values must match
            // it exactly.
            bundle.putString("isGuestUser", "isUser")
            bundle.putString("convertPregToChild", "yes")
            val fragment3 = ChildAddEditFragment.newInstance(bundle)
            // The fragment must implement HomeSettingListener, otherwise this cast throws.
            fragment3.setListener(fragment as HomeSettingListener)
            listener.addFragment(fragment3, true, true, ChildAddEditFragment::class.java.name)
            // Menu page code 1 tells the activity how to handle back from this screen.
            listener.menuPageCallCode = 1
            listener.homeMenuBack(true)
        }
    }
}
