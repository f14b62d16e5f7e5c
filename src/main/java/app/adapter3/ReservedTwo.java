/*
 * Empty package-private class; it declares nothing beyond its name.
 */
package app.adapter3;

class ReservedTwo {
}
