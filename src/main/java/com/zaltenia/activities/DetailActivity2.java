/*
 * Shows one post's detail and then a swipeable pager of posts, backed by a PostListView view model
 * that is created lazily from the activity's own store and factory. onCreate binds the pager to a
 * DetailPagerAdapter, creates the DigiAPI service, reads the post id, shows the frame container
 * with the pager hidden, and queues a detail request handled by PostDetailCallback. loadSwipe
 * fetches a page of posts for PostsPageCallback and needs onCreate to have set digiAPI first.
 * applyDiff wraps changes to the view model's id list so that the pager's adapter gets
 * fine-grained change notifications.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import api.DigiAPI;

import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.utils.Utility;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.listeners.DetailPagerAdapter;
import app.listeners.PostDetailCallback;
import app.listeners.PostsPageCallback;

import app.bookmark.net.ApiClient;

import responses.PostDetailResponse;
import responses.PostsPageResponse;

import retrofit2.Call;

import transformers.DetailPageTransformer;

import viewmodels.PostListView;

import java.util.List;

public final class DetailActivity2 extends RuntimePermissionsActivity {

    /**
     * Base added to literal offsets to form request codes, so DEFAULT_VALUE+30 is 30.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Resolves the PostListView on the first getValue call, not in the constructor, because the
     * activity's view-model store and default factory are only looked up then.
     */
    public final Lazy viewModel;

    public DigiAPI digiAPI;
    /**
     * Evaluates to 13 while DEFAULT_VALUE is 0.
     */
    public int requestCode=DEFAULT_VALUE+13;

    public DetailActivity2() {
        super();
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(this);

        // Both providers are passed as functions, so store and factory are read from the activity
        // only when the view model is first requested.
        viewModel = new ViewModelLazy<PostListView>(
                Reflection.getOrCreateKotlinClass(PostListView.class),
                new ViewModelStoreProvider(this),
                factoryProvider
                );
    }


    /**
     * Static and reads digiAPI from the given activity, so it must run after that activity's
     * onCreate has assigned the service, or it throws NullPointerException.
     */
    public static void loadSwipe(DetailActivity2 detailActivity, int postId) {
        Call<PostsPageResponse> request = detailActivity.digiAPI.getSwipe(postId);
        request.enqueue(new PostsPageCallback(detailActivity));
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Only request code 30 shows a message; any other denied code is ignored.
        if (requestCode == DEFAULT_VALUE+30)
            Toast.makeText(getApplicationContext(), "جواز نوشتن و خواندن از حافظه لغو شد", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 30)
            Toast.makeText(getApplicationContext(), "جواز نوشتن و خواندن از حافظه داده شد", Toast.LENGTH_LONG).show();


    }


    /**
     * Function0 adapter that ViewModelLazy calls to obtain the activity's default view-model
     * factory at first access.
     */
    private static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        private final ComponentActivity activity;

        ViewModelFactoryProvider(ComponentActivity componentActivity) {
            super(0);
            activity = componentActivity;
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            return activity.getDefaultViewModelProviderFactory();
        }
    }

    /**
     * Function0 adapter that hands ViewModelLazy the activity's store; the not-null check throws
     * with the name "viewModelStore" if the activity returns none.
     */
    private static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        private final ComponentActivity activity;

        ViewModelStoreProvider(ComponentActivity componentActivity) {
            super(0);
            activity = componentActivity;
        }

        @Override
        public ViewModelStore invoke() {
            ViewModelStore viewModelStore = activity.getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
            return viewModelStore;
        }
    }

    /**
     * The first call creates or fetches the view model and later calls return the same instance,
     * so the adapter and applyDiff share one id list.
     */
    public final PostListView getViewModel() {
        return (PostListView) viewModel.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(2131558439);

        PostListView postListView = getViewModel();
        ((ViewPager2) findViewById(R.id.viewPager)).setAdapter(new DetailPagerAdapter(postListView, this));
        ((ViewPager2) findViewById(R.id.viewPager)).setPageTransformer(new DetailPageTransformer());
        ((ViewPager2) findViewById(R.id.viewPager)).setOffscreenPageLimit(100);
        Utility.applyThemeWindowStyle(this, this.getWindow());

        digiAPI = ApiClient.createService(DigiAPI.class);
        // Falls back to -1 when the intent has no "id" extra, and that value is still sent in the
        // detail request.
        int postId = getIntent().getIntExtra("id", -1);

        ((FrameLayout) findViewById(R.id.frameContainer)).setVisibility(View.VISIBLE);
        ((ViewPager2) findViewById(R.id.viewPager)).setVisibility(View.GONE);
        // The frame container is made visible and the pager hidden before this request is queued;
        // the response goes to PostDetailCallback along with the same post id.
        Call<PostDetailResponse> request = digiAPI.getPostDetailWithPostId(postId);
        request.enqueue(new PostDetailCallback(this, postId));

    }

    // Runs the update, then dispatches the changes between the old and new id lists to the pager's adapter.
    public final void applyDiff(Function0<Unit> update) {
        // Captured before the update runs, so the diff compares the list as it was with the list
        // afterwards.
        List<Long> oldList = getViewModel().getPostIds();
        update.invoke();
        List<Long> newList = getViewModel().getPostIds();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity and contents both reduce to id equality, so a post that keeps its id
                // but changes content produces no change notification.
                return areContentsTheSame(oldItemPosition, newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                long oldItemId = oldList.get(oldItemPosition);
                long newItemId = newList.get(newItemPosition);
                return oldItemId == newItemId;
            }

            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }
        }, true);
        RecyclerView.Adapter<?> adapter = ((ViewPager2) findViewById(R.id.viewPager)).getAdapter();
        // The adapter is set in onCreate; calling applyDiff before then makes this check throw.
        Intrinsics.checkNotNull(adapter);
        AdapterListUpdateCallback rcvAdapterNew =
                new AdapterListUpdateCallback(adapter);
        // Translates the computed inserts, removals, moves and changes into the matching
        // notifyItem calls on the pager's adapter.
        result.dispatchUpdatesTo(rcvAdapterNew);
    }


}
