/*
 * Marker type that the listener callbacks use to name the calling placement.
 */
package com.taltator.addapptr

interface Placement
