/*
 * Full-screen activity that shows images as zoomable PhotoView pages in a ViewPager. onCreate
 * reads one image path from the "imgBeen" extra into imgPathsBeanList and the start page from the
 * "position" extra. It then builds an adapter whose pages Glide loads from that list. Tapping an
 * image or the close button finishes the activity.
 */
package com.gallelio.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.gallelio.R
import java.util.LinkedList

class LookBigImgActivity : AppCompatActivity() {
    /**
     * Start page taken from the "position" extra, or 0 when the extra is absent.
     */
    private var currentPosition = 0
    var imgPathsBeanList = ArrayList<String>()
    /**
     * Pool of PhotoViews that instantiateItem takes from before it creates a new one.
     */
    var mCaches = LinkedList<PhotoView>()
    private lateinit var vpView: ViewPager
    private lateinit var btnLeft: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_look_big_img)
        btnLeft = findViewById(R.id.iv_finish)
        btnLeft.setOnClickListener { finish() }

        vpView = findViewById(R.id.vp_view)
        val img: String? = intent.getStringExtra("imgBeen")
        // With no "imgBeen" extra, the list stays empty and the pager has no pages.
        imgPathsBeanList.clear()
        if (img != null) {
            imgPathsBeanList.add(img)
        }
        currentPosition = intent.getIntExtra("position", 0)
        // Sets a 15 dp gap between pages, converted to pixels; for example, a density of 2.0 gives
        // 30 px.
        vpView.pageMargin = (resources.displayMetrics.density * 15).toInt()
        vpView.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return imgPathsBeanList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Takes the first pooled view when the pool has one, and otherwise creates a new
                // one.
                val view: PhotoView = if (mCaches.size == 0) {
                    PhotoView(this@LookBigImgActivity)
                } else {
                    mCaches.removeFirst()
                }
                view.scaleType = ImageView.ScaleType.FIT_CENTER
                val img = imgPathsBeanList[position]
                Glide.with(this@LookBigImgActivity).load(img).into(view)
                container.addView(view)

                view.setOnClickListener { finish() }
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }


            // Each page object is the view itself, so the check compares identity.
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`
        }

        // Set after the adapter so the pager knows the page count when it selects the start page.
        vpView.currentItem = currentPosition
    }
}
