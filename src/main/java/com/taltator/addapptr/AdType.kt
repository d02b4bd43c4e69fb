/*
 * Marks which kind of ad a placement serves.
 */
package com.taltator.addapptr

enum class AdType {
    REWARDED,
    NATIVE
}
