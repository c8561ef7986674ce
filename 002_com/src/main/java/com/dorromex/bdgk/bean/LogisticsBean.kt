/*
 * Holds a shipment's express code, shipping name and list of trace entries.
 */
package com.dorromex.bdgk.bean

data class LogisticsBean(
	val express_code: String,
	val shipping_name: String,
	val traces: List<Trace>
) {
	data class Trace(
		val AcceptStation: String,
		val AcceptTime: String
	)
}
