/*
 * Shows categories in a two-column grid loaded from DigiAPI.categories, with a shimmer while
 * loading and a network-error panel when the request fails. onCreateView builds the views and
 * calls loadCategories only when the categories list held by the fragment is empty, so a rebuilt
 * view reuses what was already fetched. onResume and onPause add and remove scrollListener as a
 * pair; the listener toggles the toolbar shadow by scroll position. onResume also refreshes the
 * avatar, and three PostsToolbarClickListener instances receive the fragment with indexes 0 to 2.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.DigiAPI
import app.bookmark.net.ApiClient
import responses.CategoriesResponse
import responses.ErrorResponse
import com.solrofen.supertoolbar.SuperToolbar
import com.zaltenia.R
import com.zaltenia.application.G
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.wiadevelopers.digilibrary.shimmer.ShimmerFrameLayout
import app.model.Category
import app.reviews.CategoryAdapter
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoriesFragment : Fragment() {

    lateinit var toolbar: SuperToolbar
    lateinit var retryButton: MaterialButton
    lateinit var categoriesRecycler: RecyclerView
    lateinit var searchImage: AppCompatImageView
    lateinit var digiApi: DigiAPI

    /**
     * Shared with categoryAdapter. loadCategories appends to this list and then notifies the
     * adapter.
     */
    val categories = ArrayList<Category>()
    lateinit var categoryAdapter: CategoryAdapter
    private lateinit var profileImage: CircleImageView

    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var networkErrorContainer: RelativeLayout

    /**
     * Gives access to the private profileImage field from outside the class.
     */
    fun getProfileImage(): CircleImageView {
        return profileImage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_categories, container, false)

        categoriesRecycler = root.findViewById(R.id.rcyclrCategories)
        toolbar = root.findViewById(R.id.toolbar)
        shimmerLayout = root.findViewById(R.id.shimmerLayout)
        networkErrorContainer = root.findViewById(R.id.rltvContainerNoInternet)
        retryButton = root.findViewById(R.id.btnRetry)
        searchImage = root.findViewById(R.id.imgSearch)
        profileImage = root.findViewById(R.id.imgProfile)

        digiApi = ApiClient.createService(DigiAPI::class.java)

        categoriesRecycler.layoutManager = GridLayoutManager(activity, DEFAULT_COLUMN)
        categoryAdapter = CategoryAdapter(activity as AppCompatActivity, categories)
        categoriesRecycler.adapter = categoryAdapter

        // Empty means nothing has been fetched yet. Otherwise the kept categories are shown
        // without a new request.
        if (categories.size == 0) {
            loadCategories()
        } else {
            shimmerLayout.visibility = View.GONE
            networkErrorContainer.visibility = View.GONE
        }
        retryButton.setOnClickListener(PostsToolbarClickListener(this, 0))
        searchImage.setOnClickListener(PostsToolbarClickListener(this, 1))
        getProfileImage().setOnClickListener(PostsToolbarClickListener(this, 2))

        return root
    }

    /**
     * Removing the listener here pairs with adding it in onResume, so it is never registered twice
     * on the same recycler.
     */
    override fun onPause() {
        categoriesRecycler.removeOnScrollListener(scrollListener);
        super.onPause()
    }

    /**
     * Each call shows the shimmer and hides the other two views before the request; the callbacks
     * then decide which view stays visible.
     */
    fun loadCategories() {
        shimmerLayout.visibility = View.VISIBLE
        categoriesRecycler.visibility = View.GONE
        networkErrorContainer.visibility = View.GONE
        digiApi.categories.enqueue(object : Callback<CategoriesResponse> {

            override fun onResponse(call: Call<CategoriesResponse>, response: Response<CategoriesResponse>) {
                // an unsuccessful response carries no body
                response.body()?.getCategories()?.let { categories.addAll(it) }
                // The grid is shown for any HTTP response, successful or not. Only a transport
                // failure reaches onFailure and shows the error panel.
                shimmerLayout.visibility = View.GONE
                categoriesRecycler.visibility = View.VISIBLE
                networkErrorContainer.visibility = View.GONE
                if (response.isSuccessful) {
                    categoryAdapter.notifyDataSetChanged()
                } else {
                    // Error codes are handled as in AppsFragment.fetchApps, but no error panel
                    // follows and the adapter is not notified.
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
                                val errResponse = gson.fromJson(response.errorBody()!!.string(), ErrorResponse::class.java)
                                Toast.makeText(activity, errResponse.getMessage(), Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CategoriesResponse>, t: Throwable) {
                shimmerLayout.visibility = View.GONE
                categoriesRecycler.visibility = View.GONE
                networkErrorContainer.visibility = View.VISIBLE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        categoriesRecycler.addOnScrollListener(scrollListener)

        val userAvatarNullable: String? = G.getPrefString("userAvatar")
        // Picasso.get() returns a shared instance, so enabling indicators here also affects images
        // loaded elsewhere until AppsFragment.onResume turns them off again.
        Picasso.get().setIndicatorsEnabled(true)
        if (userAvatarNullable != null) {
            Picasso.get().load(userAvatarNullable).placeholder(R.drawable.ic_profile_placeholder).into(getProfileImage())
        } else {
            getProfileImage().setImageResource(R.drawable.ic_avatar)
        }
    }

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(-1) is true when the content can still scroll up, meaning the
            // first row is no longer at the top; the toolbar shadow is shown only then.
            val show = recyclerView.canScrollVertically(-1)
            toolbar.setElevationVisibility(show)

        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * Number of columns in the category grid.
         */
        private const val DEFAULT_COLUMN = 2
    }
}
