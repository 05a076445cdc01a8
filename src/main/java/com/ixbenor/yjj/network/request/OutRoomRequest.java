/*
 * An empty class body with no fields or methods.
 */
package com.ixbenor.yjj.network.request;

public class OutRoomRequest {
}
