/*
 * Renders options of mixed types as name rows; nameOf gives each type's display name, and both the
 * highlight and the tick compare that name with the selected value's. Taps reach the
 * DialogListener only as a position, and the caller maps it back to an option.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.ui.view.DialogListener

/**
 * One row per option showing its name. The row whose name equals the selected value's name is
 * marked; a tap reports the row's position to the listener.
 */
class SelectionDialogAdapter(
    private val options: List<Any>,
    private val selectedValue: Any?,
    context: Context,
    private val listener: DialogListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // Stored in the companion, so every adapter instance reads the color set by the most
        // recent construction.
        selectedColor = ContextCompat.getColor(context, R.color.light_grey)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An anonymous holder is enough, since binding reads its views straight from itemView.
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.simple_list_item, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val name = nameOf(options[position])
        // Lists are fetched anew for each dialog, so the selection is matched by name.
        val isSelected = selectedValue != null && nameOf(selectedValue) == name
        holder.itemView.findViewById<TextView>(R.id.text_view_value).text = name
        // Both states are set on every bind because recycled rows keep the previous row's
        // background and tick; for example, a fresh Country named like the selected one still gets
        // the highlight.
        holder.itemView.setBackgroundColor(if (isSelected) selectedColor else Color.WHITE)
        // INVISIBLE keeps the tick's space, so the text lines up in every row.
        holder.itemView.findViewById<ImageView>(R.id.image_view_selected_check).visibility =
            if (isSelected) View.VISIBLE else View.INVISIBLE
        // adapterPosition is read at tap time, so the reported position follows any later moves.
        holder.itemView.setOnClickListener { listener.getPosition(holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    /**
     * Any type not listed here falls back to toString.
     */
    private fun nameOf(option: Any): String = when (option) {
        is Country -> option.name
        is State -> option.name
        is Language -> option.languageName
        is SettingOption -> option.name
        else -> option.toString()
    }

    companion object {
        @ColorInt
        var selectedColor = 0
    }
}
