/*
 * Shows a paged feed of posts in a RecyclerView, fetched page by page from DigiAPI.getApps, and
 * switches between a shimmer placeholder, the list and a no-internet panel. onCreateView wires up
 * the views and hands the fragment itself to several listener classes. fetchApps is the single
 * network path, and its callbacks change the shared items list and then notify appAdapter. The
 * page field picks the mode: page 1 is a full load or refresh that drives the panels, while any
 * other page is an append that replaces the row at loadingIndex. items belongs to the fragment,
 * not the view, so it outlives a rebuilt view.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.DigiAPI
import app.bookmark.net.ApiClient
import app.listeners.AppBarOffsetListener
import app.listeners.SwitchCallback
import app.model.Post
import responses.AppsResponse
import responses.ErrorResponse
import com.zaltenia.R
import com.zaltenia.adapter.AppAdapter
import com.zaltenia.application.G
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.wiadevelopers.digilibrary.components.SpeedyLinearLayoutManager
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppsFragment : Fragment() {

    /**
     * Page passed to getApps. fetchApps treats DEFAULT_APPS_PAGE as a full load and any other
     * value as an append; this class never advances it.
     */
    @JvmField var page = DEFAULT_APPS_PAGE
    /**
     * Position in items of the null placeholder row (loading or retry) that an append result
     * removes. onFailure sets it to the last index after it adds a retry row.
     */
    @JvmField var loadingIndex = 0

    /**
     * Nullable so that a null entry can stand for the loading or retry row at the end. The same
     * list object is given to appAdapter, so every change here must be followed by a notify call.
     */
    @JvmField val items = ArrayList<Post?>()

    lateinit var appAdapter: AppAdapter
    lateinit var digiApi: DigiAPI
    lateinit var appBar: AppBarLayout
    lateinit var appsRecycler: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var retryButton: MaterialButton
    lateinit var logoImage: AppCompatImageView
    lateinit var searchImage: AppCompatImageView
    lateinit var profileImage: CircleImageView

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var noInternetContainer: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_apps, container, false)

        appsRecycler = root.findViewById(R.id.rv_applications)
        shimmerLayout = root.findViewById(R.id.shimmerLayout)
        searchImage = root.findViewById(R.id.imgSearch)
        logoImage = root.findViewById(R.id.imgLogo)
        profileImage = root.findViewById(R.id.imgProfile)
        appBar = root.findViewById(R.id.appbar)
        retryButton = root.findViewById(R.id.btnRetry)
        noInternetContainer = root.findViewById(R.id.rltvContainerNoInternet)
        swipeRefreshLayout = root.findViewById(R.id.home_posts_swipe_refresh_layout)

        val layoutManager = SpeedyLinearLayoutManager(activity)
        appsRecycler.layoutManager = layoutManager

        appAdapter = AppAdapter(context, items, appsRecycler)
        appsRecycler.adapter = appAdapter

        digiApi = ApiClient.createService(DigiAPI::class.java)

        noInternetContainer.visibility = View.GONE
        swipeRefreshLayout.isEnabled = false

        // The listeners below receive the fragment itself, so they can reach its public fields and
        // fetchApps. Each AppsToolbarClickListener gets a distinct index from 0 to 4, which tells
        // the five click sources apart.
        appAdapter.loadMoreListener = AppsLoadMoreListener(this)

        appsRecycler.addOnScrollListener(AppsScrollListener(this))
        appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        swipeRefreshLayout.setOnRefreshListener(SwitchCallback(this))
        appAdapter.retryClickListener = AppsToolbarClickListener(this, 0)
        retryButton.setOnClickListener(AppsToolbarClickListener(this, 1))
        searchImage.setOnClickListener(AppsToolbarClickListener(this, 2))
        profileImage.setOnClickListener(AppsToolbarClickListener(this, 3))
        logoImage.setOnClickListener(AppsToolbarClickListener(this, 4))

        // An empty list means nothing has been fetched yet, so a fresh fetch starts. Otherwise
        // this is a rebuilt view over posts already kept in items, so the list is shown directly
        // and pull-to-refresh is enabled.
        if (items.size == 0) {
            fetchApps()
        } else {
            swipeRefreshLayout.isEnabled = true
            shimmerLayout.visibility = View.GONE
            noInternetContainer.visibility = View.GONE
            appsRecycler.visibility = View.VISIBLE
        }
        return root
    }

    override fun onResume() {
        super.onResume()

        // A stored avatar URL is loaded over the placeholder drawable; with no URL saved, the
        // default avatar is shown.
        val userAvatarNullable: String? = G.getPrefString("userAvatar")
        // This keeps Picasso's load-source indicators off for every image it loads from here on.
        Picasso.get().setIndicatorsEnabled(false)

        if (userAvatarNullable != null) {
            Picasso.get().load(userAvatarNullable).placeholder(R.drawable.ic_profile_placeholder).into(profileImage)
        } else {
            profileImage.setImageResource(R.drawable.ic_avatar)
        }
    }

    fun fetchApps() {
        // The shimmer replaces the list only on a page-1 load made before any page-1 success has
        // enabled pull-to-refresh. A pull-to-refresh therefore keeps the current list on screen.
        if (page == DEFAULT_APPS_PAGE) {
            if (!swipeRefreshLayout.isEnabled) {
                shimmerLayout.visibility = View.VISIBLE
                noInternetContainer.visibility = View.GONE
                appsRecycler.visibility = View.GONE
            }
        }
        digiApi.getApps(page).enqueue(object : Callback<AppsResponse> {

            override fun onResponse(call: Call<AppsResponse>, response: Response<AppsResponse>) {
                // The response can arrive after the view is destroyed, when the lateinit views
                // belong to a dead layout, so the result is dropped.
                if (view == null) return
                if (response.isSuccessful) {
                    // A refresh replaces the whole list, but the old posts are cleared only once
                    // new ones have arrived.
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                        items.clear()
                    }
                    // An append first drops the placeholder row. For example, 20 posts plus a null
                    // at loadingIndex 20 leave 20 items.
                    if (page != DEFAULT_APPS_PAGE) {
                        items.removeAt(loadingIndex)
                        appAdapter.notifyItemRemoved(loadingIndex)
                    } else {
                        swipeRefreshLayout.isEnabled = true
                        appAdapter.notifyDataSetChanged()
                        shimmerLayout.visibility = View.GONE
                        noInternetContainer.visibility = View.GONE
                        appsRecycler.visibility = View.VISIBLE
                    }
                    val fetchedItems: List<Post> = response.body()!!.getPosts()!!
                    items.addAll(fetchedItems)
                    // Continuing the example, 10 new posts make 30 items, so the inserted range
                    // starts at 30 - 10 = 20 with a count of 10.
                    if (page != DEFAULT_APPS_PAGE) {
                        appAdapter.notifyItemRangeInserted(items.size - fetchedItems.size, fetchedItems.size)
                    }
                    // Resets the adapter's isLoading flag once the new posts are in the list.
                    appAdapter.isLoading = false

                } else {
                    // Codes 500 and 502 show a fixed server-error toast and 401 passes to
                    // G.logout. Any other code shows the message that Gson parses from the JSON
                    // error body, and a missing or unparsable body is silently ignored.
                    when (response.code()) {
                        500, 502 -> {
                            Toast.makeText(activity, "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show()
                        }
                        401 -> {
                            G.logout(activity)
                        }
                        else -> {
                            try {
                                val gson = Gson()
                                val errResponse: ErrorResponse = gson.fromJson(response.errorBody()!!.string(), ErrorResponse::class.java)
                                Toast.makeText(activity, errResponse.getMessage(), Toast.LENGTH_LONG).show()

                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Every unsuccessful response then takes the same UI path as a network
                    // failure, so the panels and the placeholder row are updated the same way.
                    onFailure(call, Throwable(response.message()))
                }
            }

            override fun onFailure(call: Call<AppsResponse>, t: Throwable) {
                if (view == null) return
                // On page 1 the error panel appears only when nothing is shown yet, so a failed
                // refresh keeps the old posts visible.
                if (page == DEFAULT_APPS_PAGE) {
                    swipeRefreshLayout.isRefreshing = false
                    if (items.size == 0) {
                        noInternetContainer.visibility = View.VISIBLE
                        shimmerLayout.visibility = View.GONE
                        appsRecycler.visibility = View.GONE
                    }
                } else {
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show()
                    // swap the loading row for a retry row at the end of the list
                    items.removeAt(loadingIndex)
                    appAdapter.notifyItemRemoved(loadingIndex)
                    appAdapter.showRetry = true
                    items.add(null)
                    // With 20 posts, the placeholder is removed (20 items) and a null retry row is
                    // appended (21 items), so loadingIndex becomes 20 again.
                    loadingIndex = items.size - 1
                    appAdapter.notifyItemInserted(loadingIndex)
                }
            }
        })
    }

    fun scrollToTop() {
        // Jumps to the first row without animating.
        appsRecycler.scrollToPosition(DEFAULT_OFFSET)
    }

    companion object {
        private const val DEFAULT_APPS_PAGE = 1
        private const val DEFAULT_OFFSET = 0
    }
}
