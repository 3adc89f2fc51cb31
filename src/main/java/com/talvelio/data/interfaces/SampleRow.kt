/*
 * Declares an empty marker interface, which CommonSampleRow extends.
 */
package com.talvelio.data.interfaces

interface SampleRow
