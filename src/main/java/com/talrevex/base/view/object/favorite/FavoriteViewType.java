/*
 * Chooses between the full-screen single-page and the half-screen two-page favorites layout.
 */
package com.talrevex.base.view.object.favorite;

public enum FavoriteViewType {
    All_Page,   //單頁全螢幕
    Half_Page   //雙頁半螢幕
}
