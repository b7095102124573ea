/*
 * Receives the result of a native banner ad request for a related-posts row, storing the returned
 * ad id on the holder and binding the banner into the view manager with the zone id captured when
 * the callback was built.
 */
package com.zaltenia.adapter;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

public class ContentAdapter$RelatedPostsViewHolder$1 implements AdRequestCallback {
	public final  PostContentAdapter.RelatedPostsViewHolder relatedPostsViewHolder;
	public final  TapsellNativeBannerViewManager val$nativeBannerViewManager;
	public final String val$finalZONE_ID;
	/**
	 * All three values are kept for use when response arrives; the context for bindAd comes from
	 * the holder's itemView at that time.
	 */
	public ContentAdapter$RelatedPostsViewHolder$1(final  PostContentAdapter.RelatedPostsViewHolder relatedPostsViewHolder, final  TapsellNativeBannerViewManager nativeBannerViewManager, final String zoneId) {
		super();
		this.relatedPostsViewHolder = relatedPostsViewHolder;
		this.val$nativeBannerViewManager = nativeBannerViewManager;
		this.val$finalZONE_ID = zoneId;
	}

	@Override
	public void response(String[] strings) {
		// strings[0] is stored as the ad id on the holder. error does nothing, so the banner
		// stays unbound.
		this.relatedPostsViewHolder.adId = strings[0];
		TapsellNativeBannerManager.bindAd(this.relatedPostsViewHolder.itemView.getContext(), this.val$nativeBannerViewManager, this.val$finalZONE_ID, this.relatedPostsViewHolder.adId);
	}

	@Override
	public void error(String s) {
	}
}
