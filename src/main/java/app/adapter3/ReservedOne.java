/*
 * Empty package-private class declaring no fields, methods or constructors.
 */
package app.adapter3;

class ReservedOne {
}
