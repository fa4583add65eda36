package com.dralero.mid.exception;

/**
 * Stand-in for the dralero middleware's "interface not supported" exception.
 */
public class UnSupportInterfaceException extends Exception {
}
