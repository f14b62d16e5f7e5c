/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.dynamic.adapter;

class EmptyStubF {
}
