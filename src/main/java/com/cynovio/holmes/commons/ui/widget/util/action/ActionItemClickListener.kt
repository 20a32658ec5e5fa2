/*
 * Single callback that receives a value identifier and its value, both strings.
 */
package com.cynovio.holmes.commons.ui.widget.util.action

interface ActionItemClickListener {

    fun onItemValueClick(valueId: String, value: String)
}
