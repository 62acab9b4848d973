// Stand-in for ConvenientBanner's holder factory (not served by any registry): makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH extends Holder<?>> {
    VH createHolder();
}
