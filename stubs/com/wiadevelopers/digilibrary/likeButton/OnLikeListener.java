// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// told when a LikeButton is tapped on or off.
package com.wiadevelopers.digilibrary.likeButton;

public interface OnLikeListener {
    void onLiked(LikeButton likeButton);

    void onUnliked(LikeButton likeButton);
}
