package com.gprinter.io;

/**
 * Stand-in for the Gprinter SDK's port settings holder (vendor jar, not served); the app only
 * keeps an array of them.
 */
public class PortParameters {
}
