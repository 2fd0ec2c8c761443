/*
 * Empty class with no fields or methods.
 */
package com.velteno.edu_android.widget;

public class Test {}
