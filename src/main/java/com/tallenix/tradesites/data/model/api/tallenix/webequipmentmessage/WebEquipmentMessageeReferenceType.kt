package com.tallenix.tradesites.data.model.api.tallenix.webequipmentmessage

/**
 * Constant names are matched by name when serialized; renaming or reordering can change stored or
 * sent values.
 */
enum class WebEquipmentMessageeReferenceType{
    CRMDealerServices,
    TallenixInternalTaskOrderSystem,
    Attachments,
    Listings,
    GeneralInquiry,
    EquipmentMessageID ,
    DirectMessageID,
    EmptyLeg,
    /// <summary>
    /// Parts inquiry
    /// </summary>
    Parts,
    /// <summary>
    /// PostJob inquiry
    /// </summary>
    JobListing,
    /// <summary>
    /// Resume inquiry
    /// </summary>
    Resume


}
