/*
 * Holds the filter screen's five arguments and converts them to and from a Bundle, using each
 * property name as its key. toBundle writes every key. fromBundle reads each key back and, when
 * one is absent, uses the same default as the constructor. So an empty Bundle yields nulls for
 * both models, false, an empty string and 0.
 */
package com.tallenix.tradesites.ui.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListPageModel
import com.tallenix.tradesites.data.model.serializable.SerializableCategoryIDs
import java.io.Serializable

data class FilterFragmentArgs(
  val pageModel: TradeSiteListPageModel? = null,
  val baseCategoryIDs: SerializableCategoryIDs? = null,
  val isSearchingAttachment: Boolean = false,
  val manufacturerName: String = "",
  val sortId: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The branch depends only on the class, so a null pageModel is still written under its key. A
    // model class implementing neither interface is left out of the Bundle.
    if (Parcelable::class.java.isAssignableFrom(TradeSiteListPageModel::class.java)) {
      result.putParcelable("pageModel", this.pageModel as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(TradeSiteListPageModel::class.java)) {
      result.putSerializable("pageModel", this.pageModel as Serializable?)
    }
    if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
      result.putParcelable("baseCategoryIDs", this.baseCategoryIDs as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
      result.putSerializable("baseCategoryIDs", this.baseCategoryIDs as Serializable?)
    }
    // The primitives and the non-null string are always written, so fromBundle finds each of these
    // keys after a toBundle.
    result.putBoolean("isSearchingAttachment", this.isSearchingAttachment)
    result.putString("manufacturerName", this.manufacturerName)
    result.putInt("sortId", this.sortId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FilterFragmentArgs {
      // Setting the class loader first lets the Bundle rebuild the app's own model classes when it
      // is unparceled.
      bundle.classLoader = FilterFragmentArgs::class.java.classLoader
      val __pageModel : TradeSiteListPageModel?
      if (bundle.containsKey("pageModel")) {
        // Only a present key reaches this check, which throws UnsupportedOperationException when
        // the model class implements neither Parcelable nor Serializable.
        if (Parcelable::class.java.isAssignableFrom(TradeSiteListPageModel::class.java) ||
            Serializable::class.java.isAssignableFrom(TradeSiteListPageModel::class.java)) {
          // The nullable cast turns a stored null into null, while a stored value of another type
          // raises ClassCastException.
          __pageModel = bundle.get("pageModel") as TradeSiteListPageModel?
        } else {
          throw
              UnsupportedOperationException(TradeSiteListPageModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __pageModel = null
      }
      val __baseCategoryIDs : SerializableCategoryIDs?
      if (bundle.containsKey("baseCategoryIDs")) {
        if (Parcelable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java) ||
            Serializable::class.java.isAssignableFrom(SerializableCategoryIDs::class.java)) {
          __baseCategoryIDs = bundle.get("baseCategoryIDs") as SerializableCategoryIDs?
        } else {
          throw
              UnsupportedOperationException(SerializableCategoryIDs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __baseCategoryIDs = null
      }
      val __isSearchingAttachment : Boolean
      if (bundle.containsKey("isSearchingAttachment")) {
        __isSearchingAttachment = bundle.getBoolean("isSearchingAttachment")
      } else {
        __isSearchingAttachment = false
      }
      val __manufacturerName : String
      if (bundle.containsKey("manufacturerName")) {
        // A key that is present but holds null is rejected with IllegalArgumentException. The ""
        // default is used only when the key is missing entirely.
        __manufacturerName = bundle.getString("manufacturerName") ?:
            throw IllegalArgumentException("Argument \"manufacturerName\" is marked as non-null but was passed a null value.")
      } else {
        __manufacturerName = ""
      }
      val __sortId : Int
      if (bundle.containsKey("sortId")) {
        __sortId = bundle.getInt("sortId")
      } else {
        __sortId = 0
      }
      // The values are passed in the constructor's parameter order.
      return FilterFragmentArgs(__pageModel, __baseCategoryIDs, __isSearchingAttachment,
          __manufacturerName, __sortId)
    }
  }
}
