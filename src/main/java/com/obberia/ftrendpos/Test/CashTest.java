/*
 * Declares an empty class with no fields, methods or test logic.
 */
package com.obberia.ftrendpos.Test;

public class CashTest {
}
