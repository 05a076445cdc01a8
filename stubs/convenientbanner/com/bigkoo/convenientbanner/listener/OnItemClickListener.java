// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), written from this app's calls.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
