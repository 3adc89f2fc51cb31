/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.talvelio;

public class DataBindingTriggerClass {}
