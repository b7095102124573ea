/*
 * Handles the Retrofit result of a UserResponse call for a PostsFragment. A network failure hides
 * the shimmer and the list and shows the no-internet container. A successful reply does several
 * things: it writes a logged-in user's profile fields through G.setPrefInt and G.setPrefString,
 * and syncs the breaking-news subscription. It also shows an update dialog when the settings carry
 * update info, passes isShowTapsel to G.setPrefBoolean, and then loads posts. Error replies go to
 * G.logout on 401 and show a fixed toast on 500 or 502. Any other error code gets a toast with the
 * message parsed from the error body.
 */
package app.feed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.model.User;
import responses.AppSettings;
import responses.ErrorResponse;
import responses.UserResponse;
import app.registration.NotificationRegistry;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import notification.NotificationHandler;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCheckCallback implements Callback<UserResponse> {
    public final PostsFragment fragment;

    public UpdateCheckCallback(PostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        FrameLayout shimmerLayout = fragment.shimmerLayout;
        if (shimmerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shimmerLayout");
            throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE. The no-internet container replaces both the
        // loading view and the content view, and no posts are requested on this path.
        shimmerLayout.setVisibility(8);
        ViewGroup postsList = fragment.postsList;
        if (postsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rcyclrPosts");
            throw null;
        }
        postsList.setVisibility(8);
        RelativeLayout noInternetContainer = fragment.noInternetContainer;
        if (noInternetContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rltvContainerNoInternet");
            throw null;
        }
        noInternetContainer.setVisibility(0);
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Only 2xx replies reach this branch. The body is then required to be non-null, so an
        // empty successful body throws a NullPointerException.
        if (response.isSuccessful()) {
            Object body = response.body();
            Intrinsics.checkNotNull(body);
            // Profile fields are written only for a logged-in user. A guest reply skips them but
            // still goes on to the app settings below.
            if (((UserResponse) body).getUser().isUserLogined()) {
                Object body1 = response.body();
                Intrinsics.checkNotNull(body1);
                User user = ((UserResponse) body1).getUser();
                G.setPrefInt("userId", user.getId());
                G.setPrefString("userUsername", user.getUsername());
                G.setPrefString("userEmail", user.getEmail());
                G.setPrefString("userDisplayName", user.getDisplayName());
                G.setPrefString("userAvatar", user.getAvatar());
                Object body2 = response.body();
                Intrinsics.checkNotNull(body2);
                String notification = ((UserResponse) body2).getUser().getNotification();
                // The server's notification value drives the topic. The breaking-news value
                // subscribes and stores 1, None unsubscribes and stores 0, and any other value
                // leaves the subscription, the flag and the handler unchanged.
                if (notification.equals("breakingNewsNotification")) {
                    NotificationRegistry.subscribe("breakingNewsNotification", null);
                    G.setPrefInt("notificationStatus_dqwwh", 1);
                    // The handler registered under "notification" must exist, or checkNotNull
                    // throws; its show or hide call matches the branch just taken.
                    NotificationHandler handler = (NotificationHandler) NotificationRegistry.get("notification");
                    Intrinsics.checkNotNull(handler);
                    handler.show();
                } else if (notification.equals("None")) {
                    NotificationRegistry.unsubscribe("breakingNewsNotification", null);
                    G.setPrefInt("notificationStatus_dqwwh", 0);
                    NotificationHandler handler = (NotificationHandler) NotificationRegistry.get("notification");
                    Intrinsics.checkNotNull(handler);
                    handler.hide();
                }
            }
            Object body3 = response.body();
            Intrinsics.checkNotNull(body3);
            // Settings are read for guests too and must be present; a null settings object throws
            // before posts load.
            AppSettings settings = ((UserResponse) body3).getUser().getAppSetting();
            Intrinsics.checkNotNull(settings);
            // Shows the update dialog when the server offers an update
            if (settings.getUpdate() != null) {
                PostsFragment host = fragment;
                AppSettings.UpdateInfo update = settings.getUpdate();
                Intrinsics.checkNotNull(update);
                Objects.requireNonNull(host);
                MainActivity activity = host.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                // The dialog layout and its child views are looked up by resource id. Each lookup
                // is checked non-null and then cast to its widget type.
                View view = LayoutInflater.from(activity).inflate(2131558510, null);
                View googlePlayView = view.findViewById(2131361941);
                Intrinsics.checkNotNullExpressionValue(googlePlayView, "view.findViewById(R.id.btnGooglePlay)");
                MaterialButton googlePlayButton = (MaterialButton) googlePlayView;
                View cafeBazaarView = view.findViewById(2131361933);
                Intrinsics.checkNotNullExpressionValue(cafeBazaarView, "view.findViewById(R.id.btnCafeBazaar)");
                MaterialButton cafeBazaarButton = (MaterialButton) cafeBazaarView;
                View directView = view.findViewById(2131361936);
                Intrinsics.checkNotNullExpressionValue(directView, "view.findViewById(R.id.btnDirect)");
                MaterialButton directButton = (MaterialButton) directView;
                View laterView = view.findViewById(2131361955);
                Intrinsics.checkNotNullExpressionValue(laterView, "view.findViewById(R.id.btnUpdateLater)");
                MaterialButton laterButton = (MaterialButton) laterView;
                View titleFound = view.findViewById(2131362621);
                Intrinsics.checkNotNullExpressionValue(titleFound, "view.findViewById(R.id.txtTitle)");
                AppCompatTextView titleView = (MaterialTextView) titleFound;
                View messageFound = view.findViewById(2131362599);
                Intrinsics.checkNotNullExpressionValue(messageFound, "view.findViewById(R.id.txtMessage)");
                MaterialTextView messageView = (MaterialTextView) messageFound;
                View logoFound = view.findViewById(2131362175);
                Intrinsics.checkNotNullExpressionValue(logoFound, "view.findViewById(R.id.imgUpdateLogo)");
                AppCompatImageView logoView = (AppCompatImageView) logoFound;
                messageView.setText(update.getMessage());
                // Sizes scale linearly with G.screenHeightDp over a fixed 731 divisor. For
                // example, with 800 the logo is 800*40/731 = 43.8, cut to 43. The buttons are 54,
                // the title 19 and the message 15, and button text is 54/3.5 = 15.43.
                Utility.setViewHeightDp((int) (G.screenHeightDp * 40 / 731.0F), logoView);
                int buttonSize = (int) (G.screenHeightDp * 50 / 731.0F);
                Utility.setViewHeightDp(buttonSize, googlePlayButton);
                Utility.setViewHeightDp(buttonSize, cafeBazaarButton);
                Utility.setViewHeightDp(buttonSize, directButton);
                Utility.setViewHeightDp(buttonSize, laterButton);
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes are in dp. The int casts
                // drop the fractions from the title and message sizes, while button text keeps its
                // fraction.
                titleView.setTextSize(1, (int) (G.screenHeightDp * 18 / 731.0F));
                messageView.setTextSize(1, (int) (G.screenHeightDp * 14 / 731.0F));
                float textSize = buttonSize / 3.5F;
                googlePlayButton.setTextSize(1, textSize);
                cafeBazaarButton.setTextSize(1, textSize);
                directButton.setTextSize(1, textSize);
                laterButton.setTextSize(1, textSize);
                // The first three buttons get UpdateDialogClickListener with types 0 to 2. The
                // later button uses the other constructor, which takes update first and host
                // second.
                googlePlayButton.setOnClickListener(new UpdateDialogClickListener(host, update, 0));
                cafeBazaarButton.setOnClickListener(new UpdateDialogClickListener(host, update, 1));
                directButton.setOnClickListener(new UpdateDialogClickListener(host, update, 2));
                laterButton.setOnClickListener(new UpdateDialogClickListener(update, host));
                MainActivity activity1 = host.activity;
                if (activity1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity1, 0);
                builder.setView(view);
                // A forced update makes the dialog non-cancelable, so the back key and outside
                // touches don't cancel it; an optional update can be dismissed.
                boolean cancelable = !update.isForced();
                builder.setCancelable(cancelable);
                (host.dialog = builder.create()).setOnKeyListener(new BackKeyListener(host));
                // The created dialog is kept in host.dialog with a BackKeyListener attached, then
                // shown from that field.
                Dialog dialog = host.dialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
            }
            // isShowTapsel is passed on from every successful reply, whether or not the user is
            // logged in.
            G.setPrefBoolean("isShowTapsel", settings.isShowTapsel());
            PostsFragment postsFragment = fragment;
            // loadPosts runs right after the dialog is shown, not after it closes, so posts load
            // behind an open update dialog too.
            postsFragment.loadPosts();
        } else {
            int code = response.code();
            // Status routing: 500 and 502 get the fixed toast and 401 goes to G.logout. Every
            // other non-2xx code, 404 for example, takes the path that parses the server's own
            // message.
            if (code != 500 && code != 502) {
                if (code == 401) {
                    MainActivity activity = fragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    // No toast is shown for 401, and no error path loads posts.
                    G.logout(activity);
                } else {
                    try {
                        Gson gson = new Gson();
                        ResponseBody errorBody = response.errorBody();
                        Intrinsics.checkNotNull(errorBody);
                        // The error body is read as ErrorResponse JSON. A missing body or
                        // malformed JSON lands in the catch, which shows the generic server-error toast.
                        ErrorResponse error = gson.fromJson(errorBody.string(), ErrorResponse.class);
                        // An unset activity throws inside the try, so the catch below runs; it
                        // finds the activity still null and shows nothing.
                        MainActivity activity = fragment.activity;
                        if (activity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // an unreadable error body falls back to the generic server-error message
                        MainActivity activity = fragment.activity;
                        // The catch checks the activity for null itself instead of throwing, so a
                        // failure here stays silent rather than escaping the callback.
                        if (activity != null) {
                            Toast.makeText(activity, "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                MainActivity activity = fragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                Toast.makeText(activity, "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
