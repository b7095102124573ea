/*
 * Shows one category's sub-categories as swipeable tabs, each page a PostsFragment2 for a category
 * id and title. onCreate binds the views and reads the Category passed in the intent under
 * "category". It then creates the DigiAPI service and the pager adapter and calls loadCategories.
 * That call fetches sub-categories asynchronously and fills the adapter's parallel fragments and
 * titles lists before attaching it to the ViewPager. The progress bar, retry text and tab strip
 * are toggled so that each state (loading, failed or loaded) shows just one of them.
 */
package com.zaltenia.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import app.listeners.AppBarOffsetListener
import app.listeners.ToolbarClickListener
import app.feed.PostsFragment2
import app.model.Category
import app.bookmark.net.ApiClient
import com.zaltenia.R
import com.zaltenia.application.G
import com.zaltenia.utils.Utility
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson

import api.DigiAPI
import responses.CategoriesResponse
import responses.ErrorResponse
import adapters.CategoriesPagerAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoriesActivity : AppCompatActivity() {

    private lateinit var viewPager: ViewPager

    private lateinit var tabLayout: TabLayout

    private lateinit var progressBar: ProgressBar

    private lateinit var txtRetry: TextView

    lateinit var appbar: AppBarLayout

    private lateinit var adapter: CategoriesPagerAdapter

    private lateinit var txtCategoryParent: MaterialTextView

    private lateinit var imgBack: AppCompatImageView

    private lateinit var webView: WebView

    private lateinit var digiApi: DigiAPI

    /**
     * Holds the fetched sub-categories. Its size also decides which tab is selected after loading.
     */
    private val categories = mutableListOf<Category>()

    /**
     * Set in onCreate from the intent extra and must be set before loadCategories runs.
     */
    private lateinit var category: Category

    companion object {
        /**
         * Passed to ToolbarClickListener for the retry text, while the back icon passes 1. The two
         * clicks differ only by this number.
         */
        const val DEFAULT_VALUE = 0
    }

    //تمام دسته بندی ها را لود میکند
    fun loadCategories() {
        // Uses digiApi, category and adapter, all of which onCreate must initialize first.
        val call = digiApi.getSubCategories(category.id)
        // Only the progress bar stays visible until one of the callbacks below runs.
        tabLayout.visibility = View.GONE
        txtRetry.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // Retrofit delivers these callbacks on the Android main thread, which is why they change
        // view visibility directly.
        call.enqueue(object : Callback<CategoriesResponse> {
            // Network or conversion failure: a short toast appears and the retry text is shown.
            override fun onFailure(call: Call<CategoriesResponse>, t: Throwable) {
                Toast.makeText(
                    this@CategoriesActivity,
                    "دریافت دسته بندی ها با مشکل مواجه شد", Toast.LENGTH_SHORT
                ).show()
                txtRetry.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                tabLayout.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<CategoriesResponse>,
                response: Response<CategoriesResponse>
            ) {
                if (response.isSuccessful) {


                    // body()!! throws if a successful response has an empty body.
                    categories.addAll(response.body()!!.categories)
                    progressBar.visibility = View.GONE
                    txtRetry.visibility = View.GONE
                    tabLayout.visibility = View.VISIBLE
                    // With no sub-categories, a single page for the parent category itself is
                    // shown.
                    if (categories.size == 0) {
                        adapter.fragments.add(
                            PostsFragment2.newInstance(
                                category.id,
                                category.title
                            )
                        )
                        adapter.titles.add(category.title)
                    } else {

                        // Walks the sub-categories from last to first, then appends an "all" page
                        // for the parent. For example, with A, B and C the pages are C, B, A and
                        // all, at indices 0 to 3.
                        for (c in categories.size -1 downTo  0) {
                            adapter.fragments.add(
                                PostsFragment2.newInstance(
                                    categories[c].id,
                                    categories[c].title
                                )
                            )
                            adapter.titles.add(categories[c].title)
                        }
                        adapter.fragments.add(PostsFragment2.newInstance(category.id, "همه"))
                        adapter.titles.add("همه")
                    }

                    // Selecting index categories.size opens the last page. With three
                    // sub-categories that is index 3, the "all" page. With none it is index 0, the
                    // only page.
                    viewPager.adapter = adapter
                    //ست کردن مقادیر
                    viewPager.currentItem = categories.size
                    //اعمال فونت بر روی تب ها
                    Utility.setTabLayoutTypeface(tabLayout, G.fontMobile)

                } else {
                    progressBar.visibility = View.GONE
                    txtRetry.visibility = View.VISIBLE
                    tabLayout.visibility = View.GONE
                    // Every non-2xx response hides the tabs and shows the retry text before the
                    // status-specific handling.
                    when (response.code()) {

                        401 -> {
                            // A 401 logs the user out through G.
                            G.logout(this@CategoriesActivity)
                        }

                        500, 502 -> {
                            Toast.makeText(
                                applicationContext,
                                "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG
                            ).show()
                        }
                        else -> {
                            // For other codes, the error body is parsed as an ErrorResponse JSON
                            // object and its message is shown. Any exception (a null body, bad
                            // JSON or a null message) is swallowed, leaving only the retry text
                            // visible.
                            try {
                                val gson = Gson()
                                val error = gson.fromJson(
                                    response.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                Toast.makeText(applicationContext, error.message, Toast.LENGTH_LONG)
                                    .show()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * setContentView must come before the findViewById calls. The category extra must be read
     * before its title is shown and before loadCategories.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        progressBar = findViewById(R.id.progressBar)
        txtRetry = findViewById(R.id.txtRetry)
        appbar = findViewById(R.id.appbar)
        txtCategoryParent = findViewById(R.id.txtCategoryParent)
        imgBack = findViewById(R.id.imgBack)
        webView = findViewById(R.id.webView)
        txtRetry.visibility = View.GONE
        //تعداد صفحات جهت پریلود شدن همزمان
        viewPager.offscreenPageLimit = 10
        //اتصال تب لایوت به ویو پیجر
        tabLayout.setupWithViewPager(viewPager)
        //لود آنالیتیکس
        Utility.loadAnalyticsScript(webView)
        //تم بار و استتار
        Utility.applyThemeWindowStyle(this, window)
        //گرفتن مقدار ارسال شده از کلاس های قبلی
        category =
            intent.getSerializableExtra("category") as Category
        txtCategoryParent.text = category.title
        digiApi = ApiClient.createService(DigiAPI::class.java)
        if (categories.size != 0) {
            progressBar.visibility = View.GONE
            txtRetry.visibility = View.GONE
            tabLayout.visibility = View.VISIBLE
            viewPager.adapter = adapter
            //اعمال فونت بر روی تب ها
            Utility.setTabLayoutTypeface(tabLayout, G.fontMobile)
        } else {
            // The adapter must exist before loadCategories, because the response callback adds
            // pages into adapter.fragments and adapter.titles.
            adapter = CategoriesPagerAdapter(supportFragmentManager)
            loadCategories()
        }

        txtRetry.setOnClickListener(ToolbarClickListener( this, DEFAULT_VALUE))

        appbar.addOnOffsetChangedListener(AppBarOffsetListener(this))

        imgBack.setOnClickListener(ToolbarClickListener( this, 1))
    }

}
