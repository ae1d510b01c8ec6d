/*
 * Binds one setting row. A setting with more than one option shows its selected option's name and
 * the toggle wrapper, and a tap calls openSelectionDialog. Any other setting shows the selected
 * option's value and does nothing on tap.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Setting

class SettingViewHolder(
    itemView: View,
    var openSelectionDialog: (setting: Setting) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(setting: Setting) {
        itemView.findViewById<TextView>(R.id.text_view_setting_name).text = setting.name
        // The value is cleared first because a recycled row keeps the previous setting's text, and
        // neither branch below is sure to set it.
        itemView.findViewById<TextView>(R.id.text_view_setting_value).text = ""
        if (setting.options.size > 1) {
            if (setting.selectedOption != null) {
                itemView.findViewById<TextView>(R.id.text_view_setting_value).text =
                    setting.selectedOption!!.name
            }

            itemView.findViewById<LinearLayout>(R.id.toggle_wrapper).visibility = View.VISIBLE

            itemView.setOnClickListener {
                openSelectionDialog(setting)
            }
        } else {
            if (setting.selectedOption != null && setting.options.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.text_view_setting_value).text =
                    setting.selectedOption!!.value
            }

            // INVISIBLE keeps the wrapper's space, so value text lines up the same in both kinds
            // of rows.
            itemView.findViewById<LinearLayout>(R.id.toggle_wrapper).visibility = View.INVISIBLE
            // A no-op listener replaces any click handler left on a recycled row that last showed
            // a multi-option setting.
            itemView.setOnClickListener {
                // Settings with at most one option have no click action
            }
        }
    }
}
