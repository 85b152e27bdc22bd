/*
 * Checks that ViewPagerAdapter keeps its own copy of the fragment list. Clearing the caller's list
 * after construction must leave itemCount at 2, and createFragment(0) must still return the first
 * fragment that was passed in.
 */
package com.gartelin.main.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewPagerAdapterTest {
    @Test
    fun pagesAreCopiesOfTheGivenLists() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = Fragment()
        val fragments = mutableListOf(first, Fragment())
        val adapter = ViewPagerAdapter(activity, fragments, mutableListOf("a", "b"))
        fragments.clear()

        assertEquals(2, adapter.itemCount)
        assertSame(first, adapter.createFragment(0))
    }
}
