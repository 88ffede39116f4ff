// Stand-in for LikeButton's OnLikeListener.
package com.like;

public interface OnLikeListener {
    void unLiked(LikeButton likeButton);

    void liked(LikeButton likeButton);
}
