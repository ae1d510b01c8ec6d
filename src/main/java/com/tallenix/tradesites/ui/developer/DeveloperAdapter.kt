/*
 * Feeds a RecyclerView from a mixed list, showing each FormDialog as a form dialog row and
 * anything else as an empty cell. The type chosen in getItemViewType decides which holder
 * onCreateViewHolder inflates, and onBindViewHolder then binds by the holder's class.
 */
package com.tallenix.tradesites.ui.developer

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.form.FormDialog
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FormDialogViewHolder

class DeveloperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view type ids; inside this class FormDialog means this constant, 3, when used as a
     * value, but the imported class in is checks and casts.
     */
    companion object Types {
        const val Empty = 1
        const val FormDialog = 3
    }

    /**
     * Each assignment redraws every row through notifyDataSetChanged, with no diffing.
     */
    var objects: List<Any> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return objects.count()
    }

    override fun getItemViewType(position: Int): Int {
        return when (objects[position]) {
            is FormDialog -> FormDialog
            else -> Empty
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FormDialog) {
            FormDialogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.form_dialog_viewholder, parent, false))
        } else {
            EmptyCellViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FormDialogViewHolder -> holder.bind(objects[position] as FormDialog)
            is EmptyCellViewHolder -> holder.bind()
        }
    }

}
