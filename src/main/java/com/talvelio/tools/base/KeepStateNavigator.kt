/*
 * Switches destinations by detaching the current primary fragment and attaching the destination's
 * fragment, found by tag or created on first use. A fragment that is returned to keeps its state
 * instead of being recreated.
 */
package com.talvelio.tools.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator

@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    /**
     * No graph names keep_state_fragment. Attached, this navigator would also watch the host's fragment
     * manager and refuse every fragment the default fragment navigator adds there, so it stays unattached.
     */
    override fun onAttach(state: NavigatorState) {}

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()

        var initialNavigate = false
        val currentFragment = manager.primaryNavigationFragment
        if (currentFragment != null) {
            transaction.detach(currentFragment)
        } else {
            initialNavigate = true
        }

        var fragment = manager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            // Arguments are set only when the fragment is created; later navigations to it ignore
            // args.
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.attach(fragment)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // commitNow applies the change at once, so the next navigate already sees the new primary
        // fragment and tag.
        transaction.commitNow()

        // The destination is returned only on the first navigation, when no primary fragment
        // existed; later ones return null, which tells the NavController the back stack did not
        // change.
        return if (initialNavigate) destination else null
    }
}
