/*
 * Holds one agency's profile and counts; every field defaults to 0 or empty.
 */
package com.dorromex.bdgk.bean

data class InstitutionDetailsBean(
    var agency_id: Int=0,
    var agency_introduction: String="",
    var agency_logo: String="",
    var agency_name: String="",
    var background_map: String="",
    var buy_quantity: Int=0,
    var course_quantity: Int=0,
    var number_lecturers: Int=0
)
