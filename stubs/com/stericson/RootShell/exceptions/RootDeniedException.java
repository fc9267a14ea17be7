// Stand-in for RootShell's exception: su refused root.
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends Exception {
}
