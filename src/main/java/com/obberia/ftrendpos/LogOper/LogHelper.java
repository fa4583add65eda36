/*
 * Declares an empty class with no fields or methods.
 */
package com.obberia.ftrendpos.LogOper;

public class LogHelper {
}
