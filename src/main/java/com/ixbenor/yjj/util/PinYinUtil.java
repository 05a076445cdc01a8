/*
 * Declares an empty utility class; it has no members and does nothing.
 */
package com.ixbenor.yjj.util;

public class PinYinUtil {
}
