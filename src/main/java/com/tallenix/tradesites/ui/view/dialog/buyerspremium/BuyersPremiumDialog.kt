/*
 * Shows a listing's buyer's premium details in a dialog that loads them on start. onStart first
 * builds the adapter and close button, then registers the dialog's observer on the view model and
 * asks it to load with a URL-encoded currency code. The view model reports back through that
 * observer. Its callbacks toggle the progress bar, pass the details to the adapter, or swap the
 * list for an error message.
 */
package com.tallenix.tradesites.ui.view.dialog.buyerspremium

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.SharedBuyersPremiumDisplayDetails

import kotlinx.android.synthetic.main.dialog_buyers_premium.*

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class BuyersPremiumDialog(context: Context, private val listingId: Long, private val currencyCode: String, private var viewModel: BuyersPremiumDialogViewModel) : Dialog(context) {

    private lateinit var adapter: BuyersPremiumDialogAdapter

    /**
     * These callbacks reach the layout's views through synthetic properties, so they need the
     * content view that onCreate sets.
     */
    private val observer = object: BuyersPremiumObserver {

        override fun loading() {
            pb.visibility = View.VISIBLE
        }

        override fun success(details: SharedBuyersPremiumDisplayDetails) {

            pb.visibility = View.GONE

            adapter.update(details)

            // The stacked label is only ever made visible here. Nothing in this dialog hides it
            // again.
            if (details.isStacked) {
                tvStacked.visibility = View.VISIBLE
            }
        }

        // On error the list is hidden and the message is shown in its place.
        override fun error() {
            pb.visibility = View.GONE
            rvPremiumValues.visibility = View.GONE
            tvErrorMessage.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_buyers_premium)
    }

    override fun onStart() {
        super.onStart()

        // This order matters because success() calls update on the lateinit adapter, which must
        // already exist before any load starts.
        setupBuyersPremiumDialog()
        getBuyersPremiumDisplayDetails(listingId, currencyCode)
    }

    //region Setup Dialog

    private fun setupBuyersPremiumDialog() {
        adapter = BuyersPremiumDialogAdapter()

        rvPremiumValues.layoutManager = LinearLayoutManager(context)
        rvPremiumValues.adapter = adapter

        llClose.setOnClickListener {
            dismiss()
        }
    }

    //endregion

    //region Observer and Networking Methods

    private fun getBuyersPremiumDisplayDetails(listingId: Long, currencyCode: String) {
        // The observer is attached before the request so the view model can call loading() on it
        // straight away.
        viewModel.observer = observer

        // For example, "A B" encodes to "A+B".
        val currency = encode(currencyCode)

        viewModel.getBuyersPremiumDisplayDetails(listingId = listingId, currencyCode = currency)
    }

    //endregion

    //region Helper Methods

    private fun encode(str: String): String {
        // If encoding fails, the stack trace is printed and an empty string is sent instead.
        return try {
            URLEncoder.encode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    //endregion
}
