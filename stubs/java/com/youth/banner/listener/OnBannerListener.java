// Stand-in for Banner 1.4's OnBannerListener (com.youth.banner): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
