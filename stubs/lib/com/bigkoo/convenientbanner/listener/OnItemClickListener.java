// Stand-in for ConvenientBanner's click listener (not served by any registry): told the clicked page's position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
