/*
 * Declares a class with no members.
 */
package ch.rts.rtskit.util;

public class Errors {
}
