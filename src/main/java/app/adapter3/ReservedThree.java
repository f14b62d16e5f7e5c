/*
 * Package-private class with an empty body and no members.
 */
package app.adapter3;

class ReservedThree {
}
