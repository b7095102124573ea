/*
 * Builds the account screen: it inflates the layout, binds each view, rebuilds the signed-in user
 * from stored preferences, and shows either the login/register buttons or the profile card
 * depending on whether that record is complete. Button widths scale with screen width. Every
 * tappable view gets a MenuClickListener carrying the fragment and a distinct integer code, so tap
 * handling lives in that listener. The card width reported to BaseFragment depends on
 * G.isLoggedIn(), which is separate from the preference check done in onCreateView.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseFragment
import app.model.User
import com.zaltenia.R
import com.zaltenia.application.G
import com.zaltenia.utils.Utility
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class AccountFragment : BaseFragment() {
    lateinit var bookmarkedPostsLayout: LinearLayout
    lateinit var registerButton: MaterialButton
    lateinit var instagramImage: AppCompatImageView
    lateinit var twitterImage: AppCompatImageView
    lateinit var telegramImage: AppCompatImageView
    lateinit var loginButton: MaterialButton
    lateinit var profileInfoLayout: LinearLayout
    lateinit var buttonsLayout: LinearLayout
    lateinit var displayNameText: AppCompatTextView
    lateinit var emailText: AppCompatTextView
    lateinit var profileImage: CircleImageView
    lateinit var settingsLayout: LinearLayout
    lateinit var aboutUsLayout: LinearLayout
    lateinit var contactUsLayout: LinearLayout
    lateinit var privacyPolicyLayout: LinearLayout

    /**
     * Picks one of two dimension resources by G.isLoggedIn(); context!! throws if the fragment is
     * not attached when this is called.
     */
    override fun getCardWidth(): Int {
        return if (G.isLoggedIn())
            context!!.resources.getDimensionPixelSize(R.dimen.account_card_width_logged_in)
        else
            context!!.resources.getDimensionPixelSize(R.dimen.account_card_width)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false, so the inflated view is returned for the framework to add to
        // container.
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        loginButton = view.findViewById(R.id.btnLogin)
        registerButton = view.findViewById(R.id.btnRegister)
        telegramImage = view.findViewById(R.id.telegram_image)
        instagramImage = view.findViewById(R.id.instagram_image)
        twitterImage = view.findViewById(R.id.twitter_image)
        profileInfoLayout = view.findViewById(R.id.profile_info_layout)
        buttonsLayout = view.findViewById(R.id.buttons_layout)
        bookmarkedPostsLayout = view.findViewById(R.id.bookmarked_posts_layout)
        settingsLayout = view.findViewById(R.id.settings_layout)
        aboutUsLayout = view.findViewById(R.id.about_us_layout)
        contactUsLayout = view.findViewById(R.id.contact_us_layout)
        privacyPolicyLayout = view.findViewById(R.id.privacy_policy_layout)
        emailText = view.findViewById(R.id.email)
        displayNameText = view.findViewById(R.id.display_name)
        profileImage = view.findViewById(R.id.profile_image)

        // Declared nullable so it can be cleared below; the body is filled first, then null marks
        // an incomplete stored profile.
        var user: User? = User()
        with(user!!) {
            id = G.getPrefInt("userId")
            username = G.getPrefString("userUsername")
            email = G.getPrefString("userEmail")
            displayName = G.getPrefString("userDisplayName")
            avatar = G.getPrefString("userAvatar")
        }
        // Any missing field, or an id of -1, discards the whole record, so the profile card shows
        // only when all five values were stored.
        if (user.id == -1 || user.username == null || user.email == null || user.displayName == null || user.avatar == null) {
            user = null
        }

        // Scales a 150 dp width by screen width relative to 411 dp: a 411 dp screen gives 150 dp
        // and a 360 dp screen about 131 dp, which is then converted to pixels for both buttons.
        val buttonsWidth = (G.screenWidthDp * 150 / 411).toFloat()
        loginButton.layoutParams.width = Utility.dpToPx(buttonsWidth, context)
        registerButton.layoutParams.width = Utility.dpToPx(buttonsWidth, context)

        // Only the guest branch hides bookmarked posts; the signed-in branch leaves that row at
        // whatever visibility the layout declares.
        if (user == null) {
            buttonsLayout.visibility = View.VISIBLE
            profileInfoLayout.visibility = View.GONE
            bookmarkedPostsLayout.visibility = View.GONE
        } else {
            buttonsLayout.visibility = View.GONE
            profileInfoLayout.visibility = View.VISIBLE
            displayNameText.text = user.displayName
            emailText.text = user.email
            // Shows the default avatar until the URL read from preferences loads; no callback is
            // passed.
            Picasso.get().load(user.avatar).placeholder(R.drawable.default_avatar).into(profileImage, null)
        }
        // Each code identifies the tapped view to MenuClickListener; codes 0 to 10 are each used
        // once, with privacy policy taking 1, so a new entry needs an unused code.
        loginButton.setOnClickListener(MenuClickListener(this, 0))
        settingsLayout.setOnClickListener(MenuClickListener(this, 2))
        registerButton.setOnClickListener(MenuClickListener(this, 3))
        bookmarkedPostsLayout.setOnClickListener(MenuClickListener(this, 4))
        telegramImage.setOnClickListener(MenuClickListener(this, 5))
        instagramImage.setOnClickListener(MenuClickListener(this, 6))
        twitterImage.setOnClickListener(MenuClickListener(this, 7))
        profileInfoLayout.setOnClickListener(MenuClickListener(this, 8))
        aboutUsLayout.setOnClickListener(MenuClickListener(this, 9))
        contactUsLayout.setOnClickListener(MenuClickListener(this, 10))
        privacyPolicyLayout.setOnClickListener(MenuClickListener(this, 1))
        return view
    }

    companion object {
        const val INITIAL_TAB: Int = 0
    }
}
