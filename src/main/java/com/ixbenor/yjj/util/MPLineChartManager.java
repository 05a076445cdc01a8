/*
 * An empty class with no members, so nothing in it runs.
 */
package com.ixbenor.yjj.util;

public class MPLineChartManager {
}
