/*
 * Reified helpers get a ViewModel scoped to an activity or fragment through ViewModelProviders,
 * which returns the existing instance for that owner and class when there is one.
 */
package com.sellelor.wikisdk.util

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

private inline fun <reified T:ViewModel> AppCompatActivity.getViewModel(): T{
    return ViewModelProviders.of(this).get(T::class.java)
}

private inline fun <reified T:ViewModel> Fragment.getViewModel(): T{
    return ViewModelProviders.of(this).get(T::class.java)
}
