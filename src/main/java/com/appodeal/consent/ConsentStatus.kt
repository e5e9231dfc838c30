package com.appodeal.consent

/**
 * Enumeration representing consent statuses.
 */
enum class ConsentStatus(val statusName: String) {
    /**
     * Represents the unknown consent status.
     */
    Unknown("UNKNOWN"),

    /**
     * Represents cases where consent is required.
     */
    Required("REQUIRED"),

    /**
     * Represents cases where consent is not required.
     */
    NotRequired("NOT_REQUIRED"),

    /**
     * Represents cases where consent has been obtained.
     */
    Obtained("OBTAINED");

    /**
     * statusName differs from the constant name, e.g. NOT_REQUIRED versus NotRequired. The empty
     * companion allows extensions on ConsentStatus.Companion.
     */
    companion object
}
