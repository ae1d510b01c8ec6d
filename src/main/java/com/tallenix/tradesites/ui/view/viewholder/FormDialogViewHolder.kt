/*
 * Shows a FormDialog's name and current value in a list row, and tapping the row opens a
 * single-choice dialog of the item's options. A choice is passed to the item's set, and the value
 * text is then refreshed from get.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.form.FormDialog

class FormDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned only in bind; presentDialog reads it, so calling presentDialog before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: FormDialog
    fun bind(item: FormDialog){
        this.item = item
        itemView.findViewById<MaterialTextView>(R.id.name).text = item.name
        itemView.findViewById<MaterialTextView>(R.id.value).text = item.get()

        itemView.findViewById<ConstraintLayout>(R.id.layout).setOnClickListener {
            presentDialog()
        }
    }

    fun presentDialog(){
        // If the item has no context, the tap does nothing.
        item.context?.let {
            val items = item.options.map { it.getText() }.toTypedArray()
            MaterialAlertDialogBuilder(it, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert)
                .setTitle(item.name)
                .setItems(items){ _, which ->
                    item.set(items[which])
                    // The text is read back through get rather than reusing the chosen text, so
                    // the row shows the value as the item reports it after set.
                    itemView.findViewById<MaterialTextView>(R.id.value).text = item.get()
                }
                .show()
        }
    }
}
