/*
 * Callback pair: a cell click with position and item, and a message string.
 */
package com.teldalio.tech.Interfaces

interface PaginatorListner {
    fun onCellClicked(position: Int, `object`: Any)
    fun onAction(msg: String)
}
