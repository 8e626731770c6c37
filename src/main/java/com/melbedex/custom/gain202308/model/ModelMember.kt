package com.melbedex.custom.gain202308.model

/** A household member read from the roster of the filled-in form. */
class ModelMember {
    var name: String = ""
    var line_number: Int = 0
    var gender: Int = 0
    var age_year: Int = 0
    var age_month: Int = 0
    var caregiver_line_number: Int = 0
}
