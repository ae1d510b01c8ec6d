package com.tallenix.tradesites.ui.details

import android.view.View
import androidx.fragment.app.createViewModelLazy

import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialog
import com.tallenix.tradesites.ui.view.dialog.buyerspremium.BuyersPremiumDialogViewModelImpl

/**
 * ClickListener for Details page's `BuyersPremium` button. Opens a `BuyersPremiumDialog` for the
 * current listing.
 */
internal class DetailsFragmentBuyersPremiumClickListener(private val fragment: DetailsFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // The dialog's view model is scoped to this fragment and built with the fragment's factory
        val factoryProducer = { fragment.factory }
        val ownerProducer = DetailsFragmentOwnerProducer(fragment)
        // Scoped to the fragment's own store, so repeated clicks reuse one view model instead of
        // creating a new one each time.
        val buyersPremiumViewModel: BuyersPremiumDialogViewModelImpl by fragment.createViewModelLazy(BuyersPremiumDialogViewModelImpl::class, DetailsFragmentViewModelStoreProducer(ownerProducer), factoryProducer = factoryProducer)


        // A detached fragment has no context; then no dialog is built and the click does nothing.
        val dialog = fragment.context?.let {
            // Currency is fixed to USD whatever the listing.
            BuyersPremiumDialog(it, viewModel = buyersPremiumViewModel, listingId = fragment.viewModel.listingId, currencyCode = "USD")
        }

        // Must run before show() so the rounded background replaces the default window frame.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white)
        dialog?.show()
    }
}
