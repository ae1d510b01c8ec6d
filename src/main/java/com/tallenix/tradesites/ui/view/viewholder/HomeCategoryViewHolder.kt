/*
 * Binds one home-screen category tile: its name, an icon and a click action, all chosen by the
 * category's section group. Tiles in section group 2 take a bundled drawable from bindAdditional
 * and report their destination URL on click. All other tiles load a remote icon through Picasso,
 * built from appName and the category ID, and report base and category IDs on click. bind runs on
 * every reuse of the holder and replaces the icon and click listener each time.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class HomeCategoryViewHolder(itemView: View, private val appName: String) : RecyclerView.ViewHolder(itemView) {
    fun bind(category: WebListingHomePageCategory, itemClickListener: HomeRecyclerViewListener) {
        // Section group 2 holds the additional categories, which use bundled icons and open a URL
        if (category.sectionGroupID ?: 0 == 2) {
            bindAdditional(category.categoryID ?: 0)

            with(itemView) {
                val categoryName = findViewById<TextView>(R.id.text_view_category_name)
                categoryName.text = category.categoryName
            }

            itemView.setOnClickListener {
                itemClickListener.onAdditionalCategorySelected(category.destinationURL)
            }
        } else {
            // A null category ID becomes 0, so such a tile requests the Icon_0 image under the
            // same appName folder.
            val iconUrl = "http://media.tradelistings.example/CDN/Images/Icons/Mobile/Categories/$appName/" +
                    "Icon_${category.categoryID ?: 0}.PNG"
            with(itemView) {
                val categoryName = findViewById<TextView>(R.id.text_view_category_name)
                categoryName.text = category.categoryName

                val categoryIcon = findViewById<ImageView>(R.id.image_view_category_icon)
                Picasso.get()
                    .load(iconUrl)
                    .priority(Picasso.Priority.LOW)
                    .into(categoryIcon, object : Callback {
                        override fun onSuccess() {}

                        // On a load failure the error is only printed, and this branch sets no
                        // placeholder.
                        override fun onError(e: Exception) {
                            System.out.println(e.toString())
                        }
                    })
            }

            itemView.setOnClickListener {
                // Null IDs are passed to the listener as 0.
                itemClickListener.onCategorySelected(
                    category.baseCategoryID ?: 0,
                    category.categoryID ?: 0
                )
            }
        }
    }

    /**
     * Maps the three listed IDs to their own drawables. Any other ID gets the launcher background,
     * including the 0 that stands for a null ID.
     */
    fun bindAdditional(categoryId: Int) {
        // Bundled icons for the additional categories
        if (categoryId == 1168) {
            itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                .setImageResource(R.drawable.home_additional_category_1168)
        } else if (categoryId == 1171) {
            itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                .setImageResource(R.drawable.home_additional_category_1171)
        } else if (categoryId == 1187) {
            itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                .setImageResource(R.drawable.home_additional_category_1187)
        } else {
            itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                .setImageResource(R.drawable.ic_launcher_background)
        }
    }
}
