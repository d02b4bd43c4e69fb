/*
 * Version strings; the tests expect FULL_NAME as the debug dialog's title.
 */
package com.taltator.addapptr.internal

internal object Version {
    const val NAME = "3.1.0"
    const val FULL_NAME = "AATKit $NAME"
}
