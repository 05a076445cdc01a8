// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), written from this app's calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new page holder, H being a Holder; the banner asks for one per page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
