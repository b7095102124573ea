/*
 * Shows a paged feed of posts from DigiAPI in a RecyclerView, with a shimmer placeholder during
 * the first load, a no-internet panel with retry, pull-to-refresh and endless scrolling.
 * onCreateView binds the views and listeners, and every loading path goes through loadPosts, which
 * requests the page held in the page field. Its Retrofit callback then updates the shared posts
 * list that PostsAdapter renders. Paging state lives in page and loadingPosition: a load-more
 * appends a null item as the progress row and records its index, and the callback removes that row
 * before appending results. Because posts is a field of the fragment, a list that already exists
 * survives view recreation and is shown without a new request.
 */
package app.feed

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.DigiAPI
import responses.ErrorResponse
import responses.PostsResponse
import app.bookmark.net.ApiClient
import app.model.BasePost
import com.zaltenia.R
import com.zaltenia.activities.MainActivity
import com.zaltenia.activities.ProfileActivity
import com.zaltenia.activities.SearchActivity
import com.zaltenia.adapter.PostsAdapter
import com.zaltenia.application.G
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.wiadevelopers.digilibrary.components.SpeedyLinearLayoutManager
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view fields are lateinit and assigned only in onCreateView, so nothing may touch them before
 * that method has run.
 */
class PostsFragment3 : Fragment() {
    lateinit var noInternetLayout: RelativeLayout
    lateinit var retryButton: MaterialButton
    lateinit var postsRecycler: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var logoImage: AppCompatImageView
    lateinit var searchImage: AppCompatImageView
    private lateinit var profileImage: CircleImageView
    lateinit var appBar: AppBarLayout

    // this id shows  loading progress position at recyclerView
    var loadingPosition: Int = -1

    /**
     * Page asked for by the latest load, starting at 1. Load-more increments it before the request
     * and refresh resets it to 1. A failed load leaves it unchanged, so the next attempt asks for
     * the same page.
     */
    var page: Int = 1
    lateinit var digiApi: DigiAPI

    /**
     * This list is handed to PostsAdapter by reference, so every change here must be followed by
     * an adapter notify call. A null entry is the progress row at loadingPosition.
     */
    val posts = ArrayList<BasePost?>()
    lateinit var postsAdapter: PostsAdapter

    fun getProfileImage(): CircleImageView {
        return profileImage
    }

    fun scrollToTop() {
        postsRecycler.scrollToPosition(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_posts_3, container, false)
        appBar = view.findViewById(R.id.appBar)
        postsRecycler = view.findViewById(R.id.posts_recycler)
        retryButton = view.findViewById(R.id.retry_button)
        noInternetLayout = view.findViewById(R.id.no_internet_layout)
        shimmerLayout = view.findViewById(R.id.shimmerLayout)
        val headerTitle = view.findViewById<MaterialTextView>(R.id.post_header_title)
        logoImage = view.findViewById(R.id.logoImage)
        searchImage = view.findViewById(R.id.search_image)
        profileImage = view.findViewById(R.id.profile_image)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        postsRecycler.layoutManager = SpeedyLinearLayoutManager(activity)
        postsAdapter = PostsAdapter(activity, posts, postsRecycler!!)
        digiApi = ApiClient.createService(DigiAPI::class.java)
        postsRecycler.adapter = postsAdapter
        // Pull-to-refresh stays off until a first page has loaded successfully. loadPosts also
        // reads this flag to tell a first load, which shows the shimmer, from a refresh, which
        // keeps the old list visible.
        swipeRefresh.isEnabled = false

        // An empty list means no page has loaded for this fragment yet. Otherwise the retained
        // posts are shown as they are and no request is made.
        if (posts.size == 0) {
            shimmerLayout.visibility = View.VISIBLE
            postsRecycler.visibility = View.GONE
            noInternetLayout.visibility = View.GONE
            loadPosts()
        } else {
            swipeRefresh.isEnabled = true
            shimmerLayout.visibility = View.GONE
            postsRecycler.visibility = View.VISIBLE
            noInternetLayout.visibility = View.GONE
        }

        // The retry button is reachable only from the no-internet panel. That panel appears only
        // after a failed page-1 load with no posts, so page is still 1 here.
        retryButton.setOnClickListener(View.OnClickListener {
            shimmerLayout.visibility = View.VISIBLE
            noInternetLayout.visibility = View.GONE
            postsRecycler.visibility = View.GONE
            loadPosts()
        })

        swipeRefresh.setOnRefreshListener {
            // Refresh restarts from page 1.
            page = 1
            loadPosts()
        }

        // After a failed load-more, page already holds the next page number and the progress row
        // is still in place, so a footer click asks for that same page again.
        postsAdapter.setFooterClickListener(View.OnClickListener {
            loadPosts()
        })
        searchImage.setOnClickListener {
            val searchActivityIntent = Intent(activity, SearchActivity::class.java)
            ActivityCompat.startActivity(requireActivity(),searchActivityIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity() as Activity,searchImage, ViewCompat.getTransitionName(searchImage)!!).toBundle())
        }
        profileImage.setOnClickListener {
            val userInfoActivityIntent = Intent(activity, ProfileActivity::class.java)
            ActivityCompat.startActivity(requireActivity(),userInfoActivityIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity() as Activity,profileImage!!, ViewCompat.getTransitionName(profileImage)!!).toBundle())
        }

        postsAdapter.setLoadMoreListener {
            // loadingPosition is -1 only while no load-more is pending, so scrolling starts at
            // most one page request at a time. Example: with 10 posts the null row goes to index
            // 10, loadingPosition becomes 10, and page goes from 1 to 2.
            if (loadingPosition == -1) {
                page += 1
                try {
                    posts.add(null)
                    loadingPosition = posts.size - 1
                    postsAdapter.notifyItemInserted(loadingPosition)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                loadPosts()
            }

        }

        postsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the bottom edge the app bar is pushed to an offset of -200 px, and at the top
                // edge it is reset to 0, fully expanded. In between, the offset is left to the
                // normal scroll behavior.
                if (!recyclerView.canScrollVertically(1)) {
                    var param = appBar.layoutParams
                    if (param != null && param is CoordinatorLayout.LayoutParams) {
                        val behavior = param.behavior
                        if (behavior != null) {
                            val headerBehavior = behavior as AppBarLayout.Behavior?
                            headerBehavior!!.topAndBottomOffset = -200
                        }
                    }

                } else if (!recyclerView.canScrollVertically(-1)) {
                    val param = appBar.layoutParams
                    if (param != null && param is CoordinatorLayout.LayoutParams) {
                        val behavior = param.behavior
                        if (behavior != null) {
                            val headerBehavior = behavior as AppBarLayout.Behavior?
                            headerBehavior!!.topAndBottomOffset = 0
                        }
                    }
                }

            }
        })

        // The logo therefore shows only while the bar is fully expanded, which includes after the
        // top-edge reset in the scroll listener.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //  Vertical offset == 0 indicates appBar is fully expanded.
            logoImage.visibility = if (verticalOffset == 0) View.VISIBLE else View.GONE
        })

        logoImage.setOnClickListener {
            val i = Intent(activity, MainActivity::class.java)
            requireActivity()
                .startActivity(
                    i,
                    ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
                )
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so a changed avatar preference shows after returning from
        // another screen. With no stored value, the default account icon is loaded instead.
        var userAvatar = G.getPrefString("userAvatar")

        if (userAvatar != null) {
            Picasso.get().load(userAvatar).into(getProfileImage(), null)
        } else {
            val requestCreator = Picasso.get().load(R.drawable.ic_account_circle)
            requestCreator.placeholder(R.drawable.ic_account_circle)
            requestCreator.into(getProfileImage(), null)
        }
    }

    // load the current page of posts from server
    fun loadPosts() {
        // DEFAULT_VALUE + 1 is 1, the first page. The shimmer replaces the list only while swipe
        // refresh is still disabled, meaning no first page has succeeded yet; during a pull
        // refresh the old list stays on screen.
        if (page == DEFAULT_VALUE + 1) {
            if (!swipeRefresh.isEnabled) {
                shimmerLayout.visibility = View.VISIBLE
                postsRecycler.visibility = View.GONE
                noInternetLayout.visibility = View.GONE
            }
        }
        // The first argument is always 1 here; only page changes between calls.
        digiApi.getPosts(1, page).enqueue(object : Callback<PostsResponse?> {
            override fun onResponse(
                call: Call<PostsResponse?>,
                response: Response<PostsResponse?>
            ) {

                // A pull refresh keeps the old posts on screen until the new page arrives. They
                // are cleared only here, and only when the response is successful.
                if (swipeRefresh.isRefreshing) {
                    swipeRefresh.isRefreshing = false
                    if (response.isSuccessful) {
                        posts.clear()
                    }
                }

                if (response.isSuccessful) {
                    // For page 1 the layout switches from shimmer to list and refresh is enabled.
                    // For later pages the null progress row at loadingPosition is removed and the
                    // index is reset to -1, which lets load-more run again.
                    if (page == 1) {
                        swipeRefresh.isEnabled = true
                        postsRecycler.visibility = View.VISIBLE
                        noInternetLayout.visibility = View.GONE
                        shimmerLayout.visibility = View.GONE
                        postsAdapter.notifyDataSetChanged()
                    } else {
                        posts.removeAt(loadingPosition)
                        postsAdapter.notifyItemRemoved(loadingPosition)
                        loadingPosition = -1
                    }
                    // Results are appended at the end of the list. After a successful refresh the
                    // list was cleared above, so page 1 replaces the old posts.
                    posts.addAll(response.body()!!.posts)
                    postsAdapter.loading = false
                } else {

                    // 401 logs the user out through G, and 500 and 502 show a fixed server-error
                    // toast. Any other code shows the message parsed from the JSON error body as
                    // ErrorResponse.
                    val errorCode = response.code()
                    when (errorCode) {
                        401 -> {
                            G.logout(activity)
                        }

                        500, 502 -> {
                            Toast.makeText(
                                activity,
                                "اشکال در ارتباط با سرور!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        else -> {
                            // If the error body is missing or cannot be parsed, the exception is
                            // swallowed and no toast appears.
                            try {
                                val gson = Gson()
                                val message = gson.fromJson(
                                    response.errorBody()!!.string(),
                                    ErrorResponse::class.java
                                )
                                Toast.makeText(
                                    activity,
                                    message.message,
                                    Toast.LENGTH_LONG
                                ).show()
                            } catch (e: Exception) {

                            }
                        }
                    }
                }

            }

            // On page 1, the no-internet panel with its retry button replaces the shimmer only
            // when there is no list to keep showing. A failed refresh over existing posts
            // therefore just stops the spinner.
            override fun onFailure(call: Call<PostsResponse?>, t: Throwable) {
                Toast.makeText(
                    context,
                    "خطا در ارتباط با اینترنت",
                    Toast.LENGTH_SHORT
                ).show()
                if (page == 1) {
                    swipeRefresh.isRefreshing = false
                    if (posts.size == 0) {
                        postsRecycler.visibility = View.GONE
                        noInternetLayout.visibility = View.VISIBLE
                        shimmerLayout.visibility = View.GONE
                    }
                } else {
                    // For later pages, the progress row is removed and re-added at the end with
                    // the adapter's showProgress flag set. loadingPosition stays non-negative, so
                    // scroll-triggered load-more stays blocked until a footer click retries.
                    // Example: with 10 posts, the row at index 10 is removed and re-added, so
                    // loadingPosition is 10 again.
                    posts.removeAt(loadingPosition)
                    postsAdapter.notifyItemRemoved(loadingPosition)
                    postsAdapter.showProgress = true
                    posts.add(null)
                    loadingPosition = posts.size - 1
                    postsAdapter.notifyItemInserted(loadingPosition)
                }
            }


        })
    }

    companion object {
        /**
         * This is the base for page numbering; loadPosts treats DEFAULT_VALUE + 1 as the first
         * page.
         */
        const val DEFAULT_VALUE = 0
    }


}
