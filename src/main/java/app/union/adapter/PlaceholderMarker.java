/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package app.union.adapter;

class PlaceholderMarker {
}
