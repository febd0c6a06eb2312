/*
 * Three mutable Int flags; both isFriend methods compare isTwo to 1.
 */
package com.cyvaza.aichat.data.bo.im.match

data class IMMatchRelationBo(
        var isTwo: Int,
        var isLike: Int,
        var isLikeBe: Int
)
