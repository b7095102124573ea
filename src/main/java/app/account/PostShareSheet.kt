/*
 * Builds a bottom sheet of options for one post, with a bookmark row, a share row and a copy-link
 * row. getInstance stores the post as a Serializable under "postInfo" in the arguments.
 * onCreateView reads the post back, inflates the layout, binds the views, creates a DigiAPI
 * service and sets the bookmark icon and label from whether G.dbHelper already holds the post's
 * id. Each row then gets a PostOptionsListener with this sheet and its own flag: 0, 1 or 2.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import api.DigiAPI
import app.bookmark.net.ApiClient
import app.model.BasePost
import app.sheet.BaseFragment
import com.zaltenia.R
import com.zaltenia.application.G
import interfaces.BookmarkedCallbacks

class PostShareSheet : BaseFragment() {
    companion object {
        const val defaultFlag = 0 // Define defaultFlag as a constant

        @JvmStatic
        fun getInstance(post: BasePost): PostShareSheet {
            val sheet = PostShareSheet()
            sheet.arguments = Bundle().apply { putSerializable("postInfo", post) }
            return sheet
        }
    }

    /**
     * These lateinit fields are set only in onCreateView, so reading any of them before that
     * throws.
     */
    lateinit var bookmarkLayout: LinearLayout
    lateinit var shareLayout: LinearLayout
    lateinit var copyLinkLayout: LinearLayout
    lateinit var bookmarkIcon: AppCompatImageView
    lateinit var bookmarkText: AppCompatTextView
    lateinit var digiApi: DigiAPI
    lateinit var postInfo: BasePost
    @JvmField
    var postDetails: BookmarkedCallbacks?  = null // Initialize with null

    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(requireActivity(), R.color.grade)
    }



    override fun getContentHeight(): Int {
        // The forced context throws if this is called while the fragment is detached.
        return context!!.resources.getDimensionPixelSize(R.dimen.sheet_max_height)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        super.onCreateView(inflater, group, bundle)

        val v = inflater.inflate(R.layout.bottom_sheet_posts_option, group, false)
        // The arguments must hold a BasePost under "postInfo", or this throws.
        postInfo = arguments!!.getSerializable("postInfo") as BasePost
        // Each lookup is forced non-null, so a layout missing one of these ids throws here.
        bookmarkLayout = v.findViewById(R.id.lnrBookmark)!!
        shareLayout = v.findViewById(R.id.lnrShare)!!
        copyLinkLayout = v.findViewById(R.id.lnrCopyLink)!!
        bookmarkIcon = v.findViewById(R.id.imgBookmark)!!
        bookmarkText = v.findViewById(R.id.txtBookmark)!!
        digiApi = ApiClient.createService(DigiAPI::class.java)
        val dbHelper = G.dbHelper


        // The icon and label are chosen once, when the view is created, and nothing in this class
        // updates them afterwards.
        if (dbHelper.isBookmarked(postInfo.id)) {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmarked_shape)
            bookmarkText.text = "حذف از نشان شده\u200cها"
        } else  {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_shape)
            bookmarkText.text = "افزودن به نشان شده\u200cها"
        }

        bookmarkLayout.setOnClickListener(PostOptionsListener(this, defaultFlag))
        shareLayout.setOnClickListener(PostOptionsListener(this, 1))
        copyLinkLayout.setOnClickListener(PostOptionsListener(this, 2))

        return v
    }
}
