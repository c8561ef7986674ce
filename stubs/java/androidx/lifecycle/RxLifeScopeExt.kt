// Stand-in for RxLife-Coroutine's rxLifeScope extensions (package androidx.lifecycle, not served).
package androidx.lifecycle

import com.rxlife.coroutine.RxLifeScope

/** Coroutines cancelled when the view model is cleared. */
val ViewModel.rxLifeScope: RxLifeScope
    get() = RxLifeScope(viewModelScope)

/** Coroutines cancelled when the owner is destroyed. */
val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope(lifecycleScope)
