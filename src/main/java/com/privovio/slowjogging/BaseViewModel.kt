package com.privovio.slowjogging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.slowjogging.model.mvi.UiEffect
import com.privovio.slowjogging.model.mvi.UiEvent
import com.privovio.slowjogging.model.mvi.UiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * MVI base: events are queued and handled one at a time, in order, in viewModelScope. Each handled
 * event may replace the state; effects are buffered until the screen collects them.
 */
abstract class BaseViewModel<S : UiState, E : UiEvent, F : UiEffect> : ViewModel() {

    private val uiEvents = Channel<E>(Channel.UNLIMITED)

    private val uiEffects = Channel<F>(Channel.UNLIMITED)

    // Built on first use, so initState may read the subclass's constructor properties.
    private val _uiState: MutableStateFlow<S> by lazy { MutableStateFlow(initState()) }

    val uiState: StateFlow<S> by lazy { _uiState.asStateFlow() }

    val uiEffect: Flow<F> = uiEffects.receiveAsFlow()

    init {
        viewModelScope.launch {
            for (event in uiEvents) {
                handleEvent(event, _uiState.value)?.let { _uiState.value = it }
            }
        }
    }

    abstract fun initState(): S

    /**
     * Returns the new state, or null to keep the current one.
     */
    abstract suspend fun handleEvent(event: E, state: S): S?

    fun sendEvent(event: E) {
        uiEvents.trySend(event)
    }

    protected fun sendEffect(effect: F) {
        uiEffects.trySend(effect)
    }
}
