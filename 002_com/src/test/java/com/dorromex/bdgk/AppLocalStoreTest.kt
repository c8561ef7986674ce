package com.dorromex.bdgk

import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.HomeListBean
import com.dorromex.bdgk.bean.VideoPlayBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// MyApp (the manifest's application) after consent: initAll sets up LitePal, and the app's local
// stores (home categories, downloaded files, video resume positions) read back what the screens write.
@RunWith(RobolectricTestRunner::class)
class AppLocalStoreTest {

    @Test
    fun screensReadBackWhatTheyStored() {
        val app = RuntimeEnvironment.getApplication() as MyApp
        // Sets up LitePal. The stores below cannot be read or written without it.
        app.initAll()

        // HomeFragment: categories cached from the server, shown from the cache next time.
        HomeListBean("PLC", 7, "http://127.0.0.1/plc.png").save()
        assertEquals(listOf(HomeListBean("PLC", 7, "http://127.0.0.1/plc.png")), LitePal.findAll(HomeListBean::class.java))

        // Manual screens: a downloaded file is found by url, type, title and user, and forgotten on delete.
        DownloadBean("http://127.0.0.1/a.pdf", "A", "/files/a.pdf", "pdf", 5).save()
        // The placeholders bind in order: url, type, title, userId.
        val where = arrayOf("url == ? and type == ? and title == ? and userId = ?", "http://127.0.0.1/a.pdf", "pdf", "A", "5")
        assertEquals("/files/a.pdf", LitePal.where(*where).findFirst(DownloadBean::class.java)!!.path)
        LitePal.deleteAll(DownloadBean::class.java, *where)
        assertNull(LitePal.where(*where).findFirst(DownloadBean::class.java))

        // CourseDetailsActivity: the resume position of a video is updated in place, not added again.
        VideoPlayBean("Intro", "http://127.0.0.1/v.mp4", 3, 5, 1000).save()
        val video = arrayOf("videoTitle == ? and videoUrl == ? and videoId = ? and userId = ?", "Intro", "http://127.0.0.1/v.mp4", "3", "5")
        val stored = LitePal.where(*video).findFirst(VideoPlayBean::class.java)!!
        stored.position = 42000
        // saveOrUpdate with the same conditions updates the matching row. The size check below
        // confirms no second row was added.
        stored.saveOrUpdate(*video)
        assertEquals(42000L, LitePal.where(*video).findFirst(VideoPlayBean::class.java)!!.position)
        assertEquals(1, LitePal.findAll(VideoPlayBean::class.java).size)
    }
}
