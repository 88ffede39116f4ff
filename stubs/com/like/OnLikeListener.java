// Stand-in for LikeButton's OnLikeListener: a = unLiked, b = liked.
package com.like;

public interface OnLikeListener {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
