/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenroto.shejiaoxuanshang.activity.dynamic;

class DynamicPlaceholder {
}
