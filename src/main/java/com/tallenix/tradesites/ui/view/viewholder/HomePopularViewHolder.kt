/*
 * Shows one popular brand: Picasso loads its icon at low priority, and a tap on the item reports
 * the brand name to the listener.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class HomePopularViewHolder(
    itemView: View,
    private val appName: String
) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(popularBrand: Brand, itemClickListener: HomeRecyclerViewListener) {
        // The icon path is built from the app name and the brand's modifiedName, so both must
        // match the server's folder and file names.
        val brandIcon = "http://media.brandicons.example/CDN/Images/Icons/Mobile/" +
                "PopularBrands/$appName/${popularBrand.modifiedName}.PNG"

        Picasso.get()
            .load(brandIcon)
            .priority(Picasso.Priority.LOW)
            .into(itemView.findViewById<ImageView>(R.id.image_view_popular), object : Callback {
                override fun onSuccess() {
                }

                // A failed load is only printed, and the image view keeps whatever it showed
                // before.
                override fun onError(e: Exception) {
                    println(e.toString())
                }
            })

        // The brand's name, not its modifiedName, is what gets passed to the listener.
        itemView.setOnClickListener { itemClickListener.onPopularBrandSelected(popularBrand.name) }
    }
}
