/*
 * Defines two fixed kinds, Ump and None, each paired with an uppercase name string.
 */
package com.appodeal.consent

enum class CmpType(val typeName: String) {
    Ump("UMP"), None("NONE")
    /**
     * The semicolon ends the entry list so that the companion object can follow.
     */
    ;

    companion object
}
