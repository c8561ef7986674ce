package com.dorromex.bdgk.bean

/**
 * A place handed to a [CityClickListener]; the screens that implement it read no fields of it.
 */
class City
