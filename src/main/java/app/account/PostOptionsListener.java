/*
 * Handles taps on the post options sheet, with the action code choosing between toggling a
 * bookmark, sharing and copying. Each branch reads the sheet's late-initialised fields and throws
 * if one is still unset, so the sheet must be fully bound before a click. Code 0 dismisses the
 * sheet, passes a copy of the post to BookmarkHelper.toggleBookmark and, when the sheet carries
 * bookmark callbacks, reloads the bookmark list. Code 1 passes the post to Utility.shareContent,
 * and any other code puts the title and link on the clipboard.
 */
package app.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import api.DigiAPI;
import app.bookmark.net.BookmarkHelper;
import interfaces.BookmarkedCallbacks;
import com.zaltenia.activities.BookmarkedActivity;
import com.zaltenia.utils.Utility;
import app.listeners.BookmarkedListener;
import app.model.BasePost;
import kotlin.jvm.internal.Intrinsics;

public final class PostOptionsListener implements View.OnClickListener {
    /**
     * 0 toggles the bookmark, 1 shares, and any other value copies the link.
     */
    final int action;
    final PostShareSheet sheet;

    public PostOptionsListener(PostShareSheet postShareSheet, int action) {
        this.action = action;
        this.sheet = postShareSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PostShareSheet sheet = this.sheet;
                sheet.dismiss();
                FragmentActivity activity = sheet.getActivity();
                DigiAPI newsApi = sheet.digiApi;
                if (newsApi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("digiApi");
                    throw null;
                }
                BasePost postInfo = sheet.postInfo;
                if (postInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postInfo");
                    throw null;
                }
                AppCompatImageView imgBookmark = sheet.bookmarkIcon;
                if (imgBookmark == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bookmarkIcon");
                    throw null;
                }
                // checkNotNull throws if the sheet has no activity, so the root view lookup never
                // runs on null.
                Activity hostActivity = sheet.getActivity();
                Intrinsics.checkNotNull(hostActivity);
                View rootView = hostActivity.findViewById(2131362101);
                // toggleBookmark gets a copy of the sheet's post, field by field. A field added to
                // BasePost must also be copied here.
                BasePost post = new BasePost();
                post.id = postInfo.id;
                post.title = postInfo.title;
                post.modifiedTime = postInfo.modifiedTime;
                post.image = postInfo.image;
                post.date = postInfo.date;
                post.author = postInfo.author;
                post.authorId = postInfo.authorId;
                post.authorAvatar = postInfo.authorAvatar;
                post.link = postInfo.link;
                post.shortlink = postInfo.shortlink;
                post.commentsCount = postInfo.commentsCount;
                BookmarkHelper.toggleBookmark(activity, newsApi, post, imgBookmark, rootView, false);
                // When opened from the bookmark list, refresh that list
                BookmarkedCallbacks callbacks = sheet.postDetails;
                if (callbacks != null) {
                    // The callbacks are cast to BookmarkedListener, so any other implementation
                    // throws ClassCastException here; a null field skips the reload.
                    BookmarkedActivity bookmarkedActivity = ((BookmarkedListener) callbacks).activity;
                    bookmarkedActivity.loadBookmarks();
                }
                return;
            }
            case 1: {
                PostShareSheet sheet = this.sheet;
                FragmentActivity activity = sheet.getActivity();
                BasePost postInfo = sheet.postInfo;
                if (postInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postInfo");
                    throw null;
                }
                // The post id goes in as a string, so id 42 becomes "42", along with a fixed tag
                // string.
                Utility.shareContent(activity, postInfo.title, postInfo.link, String.valueOf(postInfo.id), "tinyPost");
                return;
            }
            default: {
                PostShareSheet sheet = this.sheet;
                Activity activity = sheet.getActivity();
                StringBuilder builder = new StringBuilder();
                BasePost postInfo = sheet.postInfo;
                if (postInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postInfo");
                    throw null;
                }
                // Builds the copied text as title, newline, link; a post titled T with link L
                // yields "T\nL". A null title or link appends the text null.
                StringBuilder withTitle = builder.append(postInfo.title).append('\n');
                BasePost postInfo2 = sheet.postInfo;
                if (postInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postInfo");
                    throw null;
                }
                String text = withTitle.append(postInfo2.link).toString();
                ((ClipboardManager) activity.getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("Source Text", text));
                // The confirmation toast uses the sheet's context before dismiss, while the sheet
                // is still attached.
                Toast.makeText(sheet.getContext(),
                        "\u0644\u06cc\u0646\u06a9 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u06a9\u067e\u06cc \u0634\u062f",
                        Toast.LENGTH_SHORT).show();
                sheet.dismiss();
                return;
            }
        }
    }
}
