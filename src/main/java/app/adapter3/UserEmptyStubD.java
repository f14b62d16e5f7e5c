/*
 * Empty package-private class with no members at all declared.
 */
package app.adapter3;

class UserEmptyStubD {
}
