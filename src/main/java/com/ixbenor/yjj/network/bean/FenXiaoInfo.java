/*
 * Fieldless type; nothing can be read from or written to it.
 */
package com.ixbenor.yjj.network.bean;

public class FenXiaoInfo {
}
