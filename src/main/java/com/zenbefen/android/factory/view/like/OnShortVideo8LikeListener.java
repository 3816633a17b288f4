/*
 * Both callbacks pass the tapped button, so one listener can serve several buttons.
 */
package com.zenbefen.android.factory.view.like;

/**
 * Told when the like button is tapped: liked when it was not liked, unLiked when it was.
 */
public interface OnShortVideo8LikeListener {

    void liked(ShortVideo8LikeButton likeButton);

    void unLiked(ShortVideo8LikeButton likeButton);
}
