/*
 * Shows a swipeable guide of four drawable images with a row of bullet dots marking the current
 * page. onCreate inflates the layout and then calls setViewPager. That method fills the image
 * list, attaches the adapter and a page listener, sizes the dot list to match the images, and
 * draws the dots with page 0 highlighted.
 */
package com.teldalio.tech.Source.Activities

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalio.tech.R
import com.teldalio.tech.Source.Adaptors.AdapterViewPagerLogin

class HowEsrWork : AppCompatActivity() {

    val APP_LOGS = "ESR"

    /**
     * List order is slide order, and initializeDots reads its size, so every image must be added
     * before the dots are built.
     */
    private val mImagesArrayList: ArrayList<Int> = ArrayList()

    private lateinit var mVpImges : ViewPager
    private lateinit var mDotsLayout: LinearLayout
    private lateinit var mAdapterImages: AdapterViewPagerLogin
    private lateinit var mDots: ArrayList<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_esr_work)

        setViewPager()

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    private fun setViewPager() {

        mVpImges = findViewById(R.id.Guide_Activity_nav_img_viewpager)
        mDotsLayout = findViewById(R.id.Guide_Activity_nav_img_layoutDots)


        mImagesArrayList.add(R.drawable.slider01)
        mImagesArrayList.add(R.drawable.slider03)
        mImagesArrayList.add(R.drawable.slider02)
        mImagesArrayList.add(R.drawable.slider04)

        mAdapterImages = AdapterViewPagerLogin(this, mImagesArrayList, true)
        mVpImges.adapter = mAdapterImages

        val listner1 = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                // Only selection matters here; the scroll callbacks are left empty.
                fAddBottomDots(position)
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        mVpImges.setOnPageChangeListener(listner1)
        // mDots is lateinit, so this must run before fAddBottomDots, or reading it throws
        // UninitializedPropertyAccessException.
        initializeDots()
        fAddBottomDots(0)
    }

    // Rebuilds the page indicator dots and highlights the one for the current page.
    private fun fAddBottomDots(pPosition: Int) {
        val active = resources.getColor(R.color.colorPrimary)
        val deactive = resources.getColor(R.color.Lavender)
        mDotsLayout.removeAllViews()
        // Every entry is replaced by a new TextView, so initializeDots only fixes the count. With
        // four images and position 2, the third dot gets colorPrimary and the other three get
        // Lavender.
        for (i in mDots.indices) {
            mDots[i] = TextView(this)
            mDots[i].text = Html.fromHtml("&#8226")
            mDots[i].textSize = 35f
            mDots[i].setTextColor(deactive)
            mDotsLayout.addView(mDots[i])
        }
        // pPosition must be below mDots.size; the guard only covers the case with no images.
        if (mDots.size > 0) mDots[pPosition].setTextColor(active)
    }
    private fun initializeDots() {
        mDots = ArrayList()
        // With an empty image list this range is empty and no dots are created.
        for (i in 0 .. mImagesArrayList.size - 1) {
            mDots.add(TextView(this))
        }
    }

    /**
     * The View argument is unused; the method just finishes the activity.
     */
    fun clos(view: View) {
        finish()
    }
}
