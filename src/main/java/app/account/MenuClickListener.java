/*
 * Handles a tap on one entry of the account menu, where the action code given at construction
 * picks what happens. Most codes open an app screen through an explicit Intent and then dismiss
 * the hosting AccountFragment. Codes 5 to 7 instead hand a fixed web address to Utility.openUrl
 * and leave the fragment shown. Any code outside 0 to 9 falls to the default branch, which opens
 * the contact screen.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.AboutUsActivity;
import com.zaltenia.activities.BookmarkedActivity;
import com.zaltenia.activities.ContactUsActivity;
import com.zaltenia.activities.LoginActivity;
import com.zaltenia.activities.PrivacyPolicyActivity;
import com.zaltenia.activities.ProfileActivity;
import com.zaltenia.activities.RegisterActivity;
import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.utils.Utility;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Menu entry code, fixed for each instance, so one listener object is made for each menu row;
     * for example 3 opens the register screen and 8 the profile screen.
     */
    final int action;
    /**
     * Fragment whose activity builds the Intents and whose context starts them; it must still be
     * attached when a click arrives.
     */
    final AccountFragment fragment;

    public MenuClickListener(AccountFragment accountFragment, int action) {
        this.action = action;
        this.fragment = accountFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each screen branch builds the Intent from getActivity() but starts it from getContext();
        // checkNotNull throws a NullPointerException if the fragment is detached, before any
        // screen starts.
        switch (this.action) {
            case 0:
                AccountFragment accountFragment = this.fragment;
                Intent intent = new Intent(accountFragment.getActivity(), LoginActivity.class);
                Context context = accountFragment.getContext();
                Intrinsics.checkNotNull(context);
                context.startActivity(intent);
                // Dismissal comes only after startActivity returns, so the fragment's context is
                // still there for the launch.
                accountFragment.dismiss();
                return;
            case 1:
                AccountFragment accountFragment2 = this.fragment;
                Context context2 = accountFragment2.getContext();
                Intrinsics.checkNotNull(context2);
                context2.startActivity(new Intent(accountFragment2.getActivity(), PrivacyPolicyActivity.class));
                accountFragment2.dismiss();
                return;
            case 2:
                AccountFragment accountFragment3 = this.fragment;
                Intent intent2 = new Intent(accountFragment3.getActivity(), SettingsActivity.class);
                Context context3 = accountFragment3.getContext();
                Intrinsics.checkNotNull(context3);
                context3.startActivity(intent2);
                accountFragment3.dismiss();
                return;
            case 3:
                AccountFragment accountFragment4 = this.fragment;
                Intent intent3 = new Intent(accountFragment4.getActivity(), RegisterActivity.class);
                Context context4 = accountFragment4.getContext();
                Intrinsics.checkNotNull(context4);
                context4.startActivity(intent3);
                accountFragment4.dismiss();
                return;
            case 4:
                AccountFragment accountFragment5 = this.fragment;
                Intent intent4 = new Intent(accountFragment5.getActivity(), BookmarkedActivity.class);
                Context context5 = accountFragment5.getContext();
                Intrinsics.checkNotNull(context5);
                context5.startActivity(intent4);
                accountFragment5.dismiss();
                return;
            case 5:
                AccountFragment accountFragment6 = this.fragment;
                // The link branches never call dismiss, so the fragment stays shown after the link
                // opens.
                Utility.openUrl(accountFragment6.getActivity(), "https://t.me/ExampleNews");
                return;
            case 6:
                AccountFragment accountFragment7 = this.fragment;
                Utility.openUrl(accountFragment7.getActivity(), "https://www.instagram.com/examplenews/");
                return;
            case 7:
                AccountFragment accountFragment8 = this.fragment;
                Utility.openUrl(accountFragment8.getActivity(), "https://twitter.com/ExampleNews");
                return;
            case 8:
                AccountFragment accountFragment9 = this.fragment;
                Intent intent5 = new Intent(accountFragment9.getActivity(), ProfileActivity.class);
                Context context6 = accountFragment9.getContext();
                Intrinsics.checkNotNull(context6);
                context6.startActivity(intent5);
                accountFragment9.dismiss();
                return;
            case 9:
                AccountFragment accountFragment10 = this.fragment;
                Context context7 = accountFragment10.getContext();
                Intrinsics.checkNotNull(context7);
                context7.startActivity(new Intent(accountFragment10.getActivity(), AboutUsActivity.class));
                accountFragment10.dismiss();
                return;
            // Catches every value other than 0 to 9, negatives included, and opens the contact
            // screen.
            default:
                AccountFragment accountFragment11 = this.fragment;
                Context context8 = accountFragment11.getContext();
                Intrinsics.checkNotNull(context8);
                context8.startActivity(new Intent(accountFragment11.getActivity(), ContactUsActivity.class));
                accountFragment11.dismiss();
                return;
        }
    }
}
