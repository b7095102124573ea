/*
 * Hosts four feed fragments behind a bottom navigation bar and starts on PostsFragment in
 * frame_container. Navigation selections go to SwitchCallback, which receives the activity and
 * with it the public fragment fields and currentFragment. onCreate also syncs the notification
 * subscription with a stored setting through ServiceRegistry. It then posts MultiTaskRunnable to
 * run 100 ms later.
 */
package com.zaltenia.activities

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.feed.AppsFragment
import app.feed.CategoriesFragment
import app.feed.PostsFragment
import app.feed.PostsFragment3
import app.listeners.MultiTaskRunnable
import app.listeners.SwitchCallback
import registration.ServiceRegistry
import com.zaltenia.R
import com.zaltenia.application.G
import com.zaltenia.utils.Utility
import com.google.android.material.bottomnavigation.BottomNavigationView

import prefs.PreferenceManager
import notification.NotificationService

class MainActivity : AppCompatActivity() {

    private lateinit var bottomNavigationView: BottomNavigationView

    lateinit var mAllNewsFragment: PostsFragment

    lateinit var mSecondFragment: CategoriesFragment

    lateinit var mThirdFragment: AppsFragment

    lateinit var mFourthFragment: PostsFragment3

    /**
     * Starts as mAllNewsFragment and is added to frame_container in onCreate.
     */
    lateinit var currentFragment: Fragment

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Finishes the activity, then lets the default back handling run.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Runs only when the activity is restored from saved state. The "isDarkModeChangeNow" flag
        // triggers a recreate and is then cleared, so the next restore does not recreate again.
        if (savedInstanceState != null) {
            if (G.getPrefBoolean("isDarkModeChangeNow")) {
                // state changed
                recreate()
                G.setPrefBoolean("isDarkModeChangeNow", false)
            }
        }

        bottomNavigationView = findViewById(R.id.bottomNavigationView)

        //اضافه کردن به رجیستری
        if (ServiceRegistry.isRegistered()) {
            val state = PreferenceManager.Setting.get()
            // A setting of -1 or 1 unsubscribes and registers a "breakingNewsNotification" entry
            // returning 0. Any other value removes that entry and subscribes. In both branches,
            // service!! throws if no "notification" entry is registered.
            if (state == -1 || state == 1) {
                val service = ServiceRegistry.get<NotificationService>("notification")
                service!!.unsubscribe()
                ServiceRegistry.put("breakingNewsNotification") {
                    return@put 0
                }
            } else {
                ServiceRegistry.remove("breakingNewsNotification", null)
                val service = ServiceRegistry.get<NotificationService>("notification")
                service!!.subscribe()
            }
        }

        //تم بار و استتار
        Utility.applyThemeWindowStyle(this, window)

        mAllNewsFragment = PostsFragment()
        mSecondFragment = CategoriesFragment()
        mThirdFragment = AppsFragment()
        mFourthFragment = PostsFragment3()
        // currentFragment must be set before addFragment, because that is the fragment placed in
        // the container.
        currentFragment = mAllNewsFragment
        Utility.addFragment(this, currentFragment, R.id.frame_container)
        bottomNavigationView.setOnNavigationItemSelectedListener(SwitchCallback( this))
        // A no-argument Handler binds to the calling thread's looper, here the main thread, so the
        // runnable runs on the UI thread.
        Handler().postDelayed(MultiTaskRunnable( this), 100)
    }

    override fun onResume() {
        super.onResume()
    }
}
