/*
 * Single-method callback for a cell click, so it can be a lambda.
 */
package com.teldalio.tech.Interfaces

fun interface AdapterListner {
    fun onCellClicked(position: Int, `object`: Any)
}
