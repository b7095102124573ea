/*
 * A fragment that shows a paged feed of posts from DigiAPI, with a shimmer placeholder while the
 * first page loads, a no-connection panel with a retry button, and swipe-to-refresh. The fragment
 * and PostsAdapter share the posts list: the fragment changes it and then calls the matching
 * adapter notify method. The page, loadingIndex and the swipe state decide which views loadPosts
 * shows and how it merges results. digiApi is only assigned in onViewCreated while posts is empty,
 * so that must run before loadPosts. Listener objects take the fragment itself, so they can reach
 * this state.
 */
package app.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.DigiAPI
import app.bookmark.net.ApiClient
import app.listeners.AppBarOffsetListener
import app.listeners.SwitchCallback
import app.model.BasePost
import responses.PostsResponse
import com.zaltenia.R
import com.zaltenia.activities.MainActivity
import com.zaltenia.adapter.PostsAdapter
import com.zaltenia.application.G
import com.zaltenia.utils.Utility
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import com.wiadevelopers.digilibrary.components.SpeedyLinearLayoutManager
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostsFragment : Fragment() {
    lateinit var postsList: RecyclerView
    lateinit var appbar: AppBarLayout
    lateinit var searchImage: AppCompatImageView
    lateinit var profileImage: CircleImageView
    lateinit var logoImage: AppCompatImageView
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var noInternetContainer: RelativeLayout
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var retryButton: MaterialButton
    lateinit var webView: WebView

    /**
     * The 1-based page number sent to getPosts. Page 1 drives the full-screen shimmer and empty
     * states, and later pages work through the footer row at loadingIndex.
     */
    @JvmField var page = 1

    /**
     * The index in posts of the null footer entry, or -1 when none has been placed here. onFailure
     * sets it to posts.size - 1 after appending the null.
     */
    @JvmField var loadingIndex = -1

    /**
     * Null entries are footer rows, not posts. This same list object is passed to PostsAdapter, so
     * every change here must be followed by an adapter notify call.
     */
    @JvmField val posts: ArrayList<BasePost?> = ArrayList()
    lateinit var postsAdapter: PostsAdapter
    @JvmField var dialog: AlertDialog? = null
    lateinit var digiApi: DigiAPI
    /**
     * These JVM names make the accessors getMainActivity/setMainActivity, so they do not clash
     * with Fragment.getActivity().
     */
    @get:JvmName("getMainActivity") @set:JvmName("setMainActivity")
    lateinit var activity:MainActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not a MainActivity.
        activity=context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_posts, container, false)
    }

    override fun onResume() {
        super.onResume()
        val imagePath = G.getPrefString("userAvatar")
        // Picasso's indicators draw a small coloured marker on each image showing whether it came
        // from memory, disk or the network.
        Picasso.get().setIndicatorsEnabled(true)
        // If no avatar is stored, a default account icon is shown instead of loading an image.
        if (imagePath!=null) {
            Picasso.get().load(imagePath).placeholder(R.drawable.ic_android_black_24dp).into(profileImage)
        } else {
            profileImage.setImageResource(R.drawable.ic_account_circle_black_24dp)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        postsList = view.findViewById(R.id.postsList)
        appbar = view.findViewById(R.id.app_bar)
        searchImage = view.findViewById(R.id.searchImage)
        logoImage = view.findViewById(R.id.iv_logo)
        profileImage = view.findViewById(R.id.profileImage)
        shimmerLayout = view.findViewById(R.id.feed_shimmer_layout)
        noInternetContainer = view.findViewById(R.id.no_internet_container)
        retryButton = view.findViewById(R.id.bt_retry)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)
        webView = view.findViewById(R.id.webView)
        // The no-connection panel starts hidden; only a failed first-page load with an empty list
        // shows it.
        noInternetContainer.setVisibility(View.GONE)

        val layoutManager = SpeedyLinearLayoutManager(activity)
        postsList.setLayoutManager(layoutManager)
        postsAdapter = PostsAdapter(activity, posts, postsList)
        postsList.setAdapter(postsAdapter)

        Utility.loadAnalyticsScript(webView)

        // posts belongs to the fragment instance, so it can still hold items when the view is
        // rebuilt. In that case the list is shown again without a new request.
        if (posts.size == 0) {
            G.isLoggedIn()
            digiApi = ApiClient.createService(
                DigiAPI::class.java)

            // Swipe stays disabled during the first load. loadPosts reads a disabled swipe as
            // "initial load" and shows the shimmer.
            swipeRefresh.setEnabled(false)
            shimmerLayout.setVisibility(View.VISIBLE)
            postsList.setVisibility(View.GONE)
            noInternetContainer.setVisibility(View.GONE)

            // Sends the update check. UpdateCheckCallback receives the fragment, so it can act on
            // its views and state.
            val call = digiApi.checkUpdate(true, "2048927")
            call.enqueue(UpdateCheckCallback(this))


        } else {
            swipeRefresh.setEnabled(true)
            shimmerLayout.setVisibility(View.GONE)
            postsList.setVisibility(View.VISIBLE)
            noInternetContainer.setVisibility(View.GONE)
        }


        postsAdapter.loadMoreListener = PostsLoadMoreListener(this)

        // SwitchCallback is built with the fragment so a pull-to-refresh gesture can act on its
        // state.
        swipeRefresh.setOnRefreshListener(SwitchCallback(this))

        postsList.addOnScrollListener(PostsScrollListener(this))

        appbar.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // The integer picks which action the shared listener class runs: 0 is the adapter footer,
        // 1 retry, 2 search, 3 profile and 4 the logo.
        postsAdapter.footerClickListener = ActionClickListener(this, ZERO)
        retryButton.setOnClickListener(ActionClickListener(this, 1))
        searchImage.setOnClickListener(ActionClickListener(this, 2))
        profileImage.setOnClickListener(ActionClickListener(this, 3))
        logoImage.setOnClickListener(ActionClickListener(this, 4))
    }

    companion object {
        const val ZERO = 0
    }

    fun scrollToTop() {
        postsList.scrollToPosition(0 )
    }

    fun loadPosts() {
        // The shimmer appears only on page 1 with swipe disabled. A pull-to-refresh already shows
        // its own spinner.
        if (page == 1) {
            if (!swipeRefresh.isEnabled) {
                shimmerLayout.visibility = View.VISIBLE
                postsList.visibility = View.GONE
                noInternetContainer.visibility = View.GONE
            }
        }
        val callPost = digiApi.getPosts(page)
        callPost.enqueue(object : Callback<PostsResponse> {
            override fun onResponse(call: Call<PostsResponse>, response: Response<PostsResponse>) {
                if (response.isSuccessful) {
                    try {
                        // A reply that arrives during a pull-to-refresh replaces the old items, so
                        // the list is cleared before the new page is added.
                        if (swipeRefresh.isRefreshing) {
                            swipeRefresh.isRefreshing = false
                            posts.clear()
                        }
                        if (page == 1) {
                            shimmerLayout.visibility = View.GONE
                            postsList.visibility = View.VISIBLE
                            noInternetContainer.visibility = View.GONE
                            swipeRefresh.isEnabled = true
                            postsAdapter.notifyDataSetChanged()
                        } else {
                            // For later pages, the footer placeholder is removed first so the new
                            // posts follow the last real post.
                            posts.removeAt(loadingIndex)
                            postsAdapter.notifyItemRemoved(loadingIndex)
                        }
                        // Example: 20 posts remain after removing the footer and the page brings
                        // 10, so notifyItemRangeInserted(20, 10) is called.
                        val start = posts.size
                        // An empty body makes !! throw. The catch below only prints the stack
                        // trace, leaving adapter.loading unchanged.
                        posts.addAll(response.body()!!.posts)
                        if (page != 1) postsAdapter.notifyItemRangeInserted(start, posts.size - start)
                        // Clearing the flag lets the adapter trigger the next page through
                        // loadMoreListener.
                        postsAdapter.loading = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val code = response.raw().code()
                    // A 400 or 401 response logs the user out through G instead of showing an
                    // error.
                    if (code == 400 || code == 401) {
                        G.logout(activity)
                    } else {
                        // Other error codes are shown as a toast. If the first page failed and
                        // nothing is listed, the no-connection panel replaces the shimmer.
                        Toast.makeText(activity, code.toString(), Toast.LENGTH_SHORT).show()
                        if (page == 1) {
                            postsAdapter.loading = false
                            swipeRefresh.isRefreshing = false
                            if (posts.size == 0) {
                                swipeRefresh.isEnabled = false
                                shimmerLayout.visibility = View.GONE
                                postsList.visibility = View.GONE
                                noInternetContainer.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<PostsResponse>, t: Throwable) {
                // On a network failure a fixed-text toast is shown. An empty first page then falls
                // back to the no-connection panel.
                Toast.makeText(activity, "خطا در ارتباط با اینترنت", Toast.LENGTH_SHORT).show()
                if (page == 1) {
                    swipeRefresh.isRefreshing = false
                    if (posts.size == 0) {
                        swipeRefresh.isEnabled = false
                        shimmerLayout.visibility = View.GONE
                        postsList.visibility = View.GONE
                        noInternetContainer.visibility = View.VISIBLE
                    }
                } else {
                    // For a later page, the footer is rebuilt with showProgress set. Example: 21
                    // entries with the null at 20 become 20 after removal, then 21 again, and
                    // loadingIndex is 20.
                    posts.removeAt(loadingIndex)
                    postsAdapter.notifyItemRemoved(loadingIndex)
                    postsAdapter.showProgress = true
                    posts.add(null)
                    loadingIndex = posts.size - 1
                    postsAdapter.notifyItemInserted(loadingIndex)
                }
            }
        })
    }
}
