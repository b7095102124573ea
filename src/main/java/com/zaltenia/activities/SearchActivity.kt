/*
 * Shows a search screen whose tag list is loaded from the server through DigiAPI.getLabels.
 * onCreate wires the search field and buttons to listener classes and starts loadTags, which
 * toggles the progress bar and retry button around the request. On success the label titles become
 * tags, and a TagClickListener given the whole response maps a tapped title back to its label. On
 * failure the retry button is shown and HTTP errors are reported by status code.
 */
package com.zaltenia.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import api.DigiAPI
import com.zaltenia.R
import com.zaltenia.application.G
import com.zaltenia.utils.Utility
import com.google.gson.Gson
import com.wiadevelopers.digilibrary.tagGroup.TagGroup
import app.listeners.SearchClickListener
import app.listeners.SearchEditorActionListener
import app.listeners.SearchTextWatcher
import responses.ErrorResponse
import responses.ReferrerHolder
import app.bookmark.net.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchActivity : AppCompatActivity() {

    lateinit var imgClear: AppCompatImageView
    lateinit var imgBack: AppCompatImageView
    lateinit var btnRetry: AppCompatButton
    lateinit var edtSearch: AppCompatEditText
    lateinit var tagGroup: TagGroup
    lateinit var progressBar: ProgressBar
    lateinit var webView: WebView

    lateinit var digiApi: DigiAPI

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        imgBack = findViewById(R.id.imgBack)
        imgClear = findViewById(R.id.searchImgClear)
        edtSearch = findViewById(R.id.searchEdtSearch)
        tagGroup = findViewById(R.id.searchTagGroup)
        progressBar = findViewById(R.id.searchProgressBar)
        btnRetry = findViewById(R.id.searchBtnRetry)
        webView = findViewById<WebView>(R.id.webView)

        digiApi = ApiClient.createService(DigiAPI::class.java)

        Utility.applyThemeWindowStyle(this, window)
        Utility.loadAnalyticsScript(webView)

        // Clear icon starts hidden when the screen opens.
        imgClear.visibility = View.GONE
        loadTags()

        imgClear.setOnClickListener(SearchClickListener(this, 0))
        edtSearch.addTextChangedListener(SearchTextWatcher(this))
        btnRetry.setOnClickListener(SearchClickListener(this, 1))
        imgBack.setOnClickListener(SearchClickListener(this, 2))
        edtSearch.setOnEditorActionListener(SearchEditorActionListener(this))

    }

    /**
     * Each call first resets the view to a loading state, hiding retry and showing the progress
     * bar, so it can be run again after a failure.
     */
    fun loadTags() {

        btnRetry.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        val tagsObservable = digiApi.getLabels()
        tagsObservable.enqueue(object : Callback<ReferrerHolder> {
            // A network failure shows retry with no message, unlike the HTTP errors below.
            override fun onFailure(call: Call<ReferrerHolder>, t: Throwable) {
                btnRetry.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }

            override fun onResponse(call: Call<ReferrerHolder>, response: Response<ReferrerHolder>) {

                if (response.isSuccessful) {
                    progressBar.visibility = View.GONE
                    btnRetry.visibility = View.GONE
                    val tagTitles: MutableList<String> = ArrayList()
                    // Titles are collected in the server's order, so tag positions follow the
                    // label list.
                    for (tag in response.body()!!.getReferrers()!!) {
                        tagTitles.add(tag.getTitle()!!)
                    }
                    tagGroup.setTags(G.fontMobile, tagTitles.toTypedArray())
                    tagGroup.animation = Utility.createFadeInAnimation(1000)
                    // The listener keeps the response and searches it by title on every tap.
                    tagGroup.setOnTagClickListener(TagClickListener(response, this@SearchActivity))
                } else {
                    // Every HTTP error shows retry before the status-specific handling, including
                    // 401.
                    btnRetry.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    when (response.code()) {
                        500, 502 -> {
                            Toast.makeText(
                                applicationContext,
                                "اشکال در ارتباط با سرور!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // 401 hands the session to G.logout instead of showing a toast.
                        401 -> G.logout(this@SearchActivity)
                        else -> try {
                            // Parse failures, including a null error body, show a generic message.
                            val gson: Gson = Gson()
                            val error: ErrorResponse =
                                gson.fromJson(response.errorBody()!!.string(), ErrorResponse::class.java)
                            Toast.makeText(applicationContext, error.getMessage(), Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Toast.makeText(
                                applicationContext,
                                "اشکال در ارتباط با سرور!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }

            }
        })
    }

}
