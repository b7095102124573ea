/*
 * Loads the next page of apps. It advances the fragment's page counter, starts fetchApps, then
 * appends a null placeholder row and notifies the adapter at that row's position.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import interfaces.LoadMoreListener;

import kotlin.jvm.internal.Intrinsics;

public final class AppsLoadMoreListener implements LoadMoreListener {
    public final AppsFragment fragment;

    public AppsLoadMoreListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        AppsFragment appsFragment = this.fragment;
        ++appsFragment.page;
        appsFragment.fetchApps();
        // The null item marks the loading row. loadingIndex records where it sits so the type 0
        // retry branch of AppsToolbarClickListener can remove it.
        this.fragment.items.add(null);
        appsFragment = this.fragment;
        // With 20 items before the append, the placeholder lands at index 20, and loadingIndex
        // gets that value.
        appsFragment.loadingIndex = appsFragment.items.size() - 1;
        appsFragment = this.fragment;
        RecyclerView.Adapter adapter = appsFragment.appAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
            throw null;
        }

        adapter.notifyItemInserted(appsFragment.loadingIndex);
    }

}
