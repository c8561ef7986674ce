/*
 * Formats a count of seconds as zero-padded minutes and seconds, with hours added in front only
 * when nonzero.
 */
package com.dorromex.bdgk.utils.ext

/**
 *  Int to String extends
 */
fun Int.formatHHmmss(): String {
    val hours = this / (60 * 60)
    val minutes = this % (60 * 60) / 60
    // For example, 3725 gives hours 1, minutes 2 and seconds 5.
    val seconds = this - hours * 60 * 60 - minutes * 60

    return if (hours == 0) {
        "${minutes.formatWithZero()}: ${seconds.formatWithZero()}"
    } else {
        "${hours.formatWithZero()}:${minutes.formatWithZero()}: ${seconds.formatWithZero()}"
    }
}

fun Int.formatWithZero(): String {
    return if (this >= 10) {
        this.toString()
    } else {
        "0$this"
    }
}
