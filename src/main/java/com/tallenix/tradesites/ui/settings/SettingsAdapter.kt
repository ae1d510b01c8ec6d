/*
 * Fills a RecyclerView from a mixed list: Setting items become setting_cell rows, and every other
 * item becomes an empty_cell row. getItemViewType chooses the type, onCreateViewHolder builds the
 * holder from that type, and onBindViewHolder binds by holder class, so all three must use the
 * same mapping.
 */
package com.tallenix.tradesites.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.SettingViewHolder

class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object Types {
        const val Empty = 1
        const val Setting = 2
    }

    /**
     * Must be assigned before the first setting row is created, because each SettingViewHolder
     * receives it at creation.
     */
    lateinit var openSelectionDialog: (setting: Setting) -> Unit

    var objects: List<Any> = emptyList()
        set(value) {
            field = value
            // Any reassignment redraws every row. For example, [Setting, "x"] gives view types 2
            // and 1.
            notifyDataSetChanged()
        }

    override fun getItemCount() = objects.size

    override fun getItemViewType(position: Int) = if (objects[position] is Setting) Types.Setting else Types.Empty

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == Types.Setting) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_cell, parent, false)
                SettingViewHolder(view, openSelectionDialog)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(view)
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Bind according to the view holder type.
        if (holder is SettingViewHolder) {
            val setting = objects[position] as Setting
            holder.bind(setting)
        } else if (holder is EmptyCellViewHolder) {
            holder.bind()
        }
    }
}
