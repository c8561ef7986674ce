package com.dorromex.libs.base

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models; the request functions of `com.dorromex.libs.core` extend it.
 */
open class BaseViewModel : ViewModel()
