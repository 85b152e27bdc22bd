/*
 * Page events: first page ready, page released, scroll state change and page selected.
 */
package com.obvovan.detail.view

/** Page events of ViewPagerLayoutManager. */
interface OnViewPagerListener {
    fun onInitComplete(position: Int)
    fun onPageRelease(isNext: Boolean, position: Int)
    fun onPageScrollStateChanged(isNext: Boolean, position: Int)
    fun onPageSelected(position: Int, isBottom: Boolean)
}
