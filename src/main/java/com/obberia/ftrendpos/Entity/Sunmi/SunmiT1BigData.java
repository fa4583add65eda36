/*
 * Declares an empty class with no fields, methods or state.
 */
package com.obberia.ftrendpos.Entity.Sunmi;

public class SunmiT1BigData {
}
