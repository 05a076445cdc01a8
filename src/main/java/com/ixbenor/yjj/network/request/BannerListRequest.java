/*
 * Request body for getBannerList carrying a single place string.
 */
package com.ixbenor.yjj.network.request;

public class BannerListRequest {
    public String place;
}
