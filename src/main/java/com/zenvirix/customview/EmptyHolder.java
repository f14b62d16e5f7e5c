/*
 * Package-private class with no fields or methods, holding no state.
 */
package com.zenvirix.customview;

class EmptyHolder {

}
