/*
 * Short visibility setters for View, and a ViewGroup inflate that uses the group for layout params
 * without attaching the view.
 */
package com.sellelor.wikisdk.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun View.visible() { visibility = View.VISIBLE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.gone() { visibility = View.GONE }

fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
