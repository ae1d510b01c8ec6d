/*
 * Binds the home categories section, which holds a three-column grid of section group 1 categories
 * and a horizontal strip of section group 2 categories below it. The strip's layout depends on the
 * site name. For the RV_UNIVERSE site it shows at most three group 2 categories followed by a
 * view-all marker, in an adapter that also receives viewAllClicked. For any other site it shows
 * every group 2 category in a three-span horizontal grid. Both nested lists share one recycled
 * view pool, and setTitles takes the top title from the current theme.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.adapter.HomeAdditionalCategoryAdapter
import com.tallenix.tradesites.ui.home.adapter.HomeCategoryAdapter
import com.tallenix.tradesites.ui.home.adapter.HomeComponentAdapter
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalGridLayoutManager
import com.tallenix.tradesites.ui.view.layoutmanager.HorizontalLayoutManager

class HomeCategoryGroupViewHolder(
        itemView: View,
        private val context: Context,
        private val siteName: String,
        private val viewAllClicked: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both nested RecyclerViews in bind are given this same pool, and it persists across rebinds
     * of this holder.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    fun bind(categories: List<WebListingHomePageCategory>, itemClickListener: HomeRecyclerViewListener){
        itemView.findViewById<ConstraintLayout>(R.id.categories_layout).setOnClickListener {
            itemClickListener.hideKeyboard()
        }

        setTitles()

        // Only group 1 entries fill the top grid. Group 2 entries go to the strip, and any other
        // group ID appears in neither.
        val categoriesList = categories.filter { it.sectionGroupID == 1 }
        // Three columns, with GridLayoutManager's default vertical orientation.
        val gridLayoutManager = GridLayoutManager(
            itemView.findViewById<RecyclerView>(R.id.recycler_view_categories).context,
            3
        )
        val homeCategoryAdapter = HomeCategoryAdapter(
                categoriesList,
                siteName
        )
        homeCategoryAdapter.itemClickListener = itemClickListener
        itemView.findViewById<RecyclerView>(R.id.recycler_view_categories).apply {
            layoutManager = gridLayoutManager
            adapter = homeCategoryAdapter
            setRecycledViewPool(viewPool)
        }

        // Typed Any because the first branch mixes categories with a string marker.
        val additionalCategoriesList = mutableListOf<Any>()
        // The enum name has its underscores removed before comparing, so this branch runs only
        // when siteName equals "RVUNIVERSE".
        if (siteName == SiteNames.RV_UNIVERSE.name.replace("_", "")) {
            // Passing false caps the result at three; for example, five group 2 categories yield
            // only the first three.
            additionalCategoriesList.addAll(findAdditional(categories, false))

            // The marker is appended after the categories, so it is always the strip's last entry.
            additionalCategoriesList.add("VIEW_ALL_BUTTON")
            val horizontalLayoutManager = HorizontalLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false,
                    3.5)

            val homeComponentAdapter = HomeAdditionalCategoryAdapter(
                    additionalCategoriesList,
                    siteName,
                    viewAllClicked)
            homeComponentAdapter.itemClickListener = itemClickListener

            itemView.findViewById<RecyclerView>(R.id.recycler_view_additional_categories).apply {
                layoutManager = horizontalLayoutManager
                adapter = homeComponentAdapter
                setRecycledViewPool(viewPool)
            }

        }else {
            // Passing true lifts the cap, so every group 2 category is kept in input order.
            additionalCategoriesList.addAll(findAdditional(categories, true))
            val horizontalLayoutManager = HorizontalGridLayoutManager(
                context = itemView.findViewById<RecyclerView>(R.id.recycler_view_additional_categories).context,
                spanCount = 3,
                orientation = RecyclerView.HORIZONTAL,
                reverseLayout = false,
                scrollingThreshold = 2.5
            )

            // filterIsInstance turns the Any list back into categories. This branch added no
            // marker, so nothing is dropped.
            val homeComponentAdapter = HomeComponentAdapter(additionalCategoriesList.filterIsInstance<WebListingHomePageCategory>())
            homeComponentAdapter.itemClickListener = itemClickListener

            itemView.findViewById<RecyclerView>(R.id.recycler_view_additional_categories).apply {
                layoutManager = horizontalLayoutManager
                adapter = homeComponentAdapter
                setRecycledViewPool(viewPool)
            }
        }
    }

    // Collects section group 2 categories; stops after three unless isController is set.
    private fun findAdditional(
            pageCategoryWebListings: List<WebListingHomePageCategory>,
            isController: Boolean
    ): List<WebListingHomePageCategory> {
        val list = mutableListOf<WebListingHomePageCategory>()
        for (category in pageCategoryWebListings) {
            if (category.sectionGroupID == 2) {
                list.add(category)
            }
            // The cap is checked after each add, so scanning stops once the third match is in. For
            // group IDs [2,1,2,2,2], entries 0, 2 and 3 are kept and entry 4 is never read.
            if (list.size == 3 && !isController) break
        }
        return list
    }

    private fun setTitles(){
        // getString returns null if the theme does not define this attribute, and the title
        // TextView then shows no text.
        val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.homeTopSectionTitle))
        val topSectionTitle = typedArray.getString(0)
        // The TypedArray is recycled only after its string has been copied out; reading it after
        // recycle is not allowed.
        typedArray.recycle()
        itemView.findViewById<TextView>(R.id.text_view_section_title).setTextColor(
            itemView.context.getColor(R.color.homeTitleColor)
        )
        itemView.findViewById<TextView>(R.id.text_view_section_title).text = topSectionTitle

        // Only this title's color is set here; its text stays whatever the layout provides.
        itemView.findViewById<TextView>(R.id.text_view_additional_title).setTextColor(
            itemView.context.getColor(R.color.homeTitleColor)
        )
    }

}
