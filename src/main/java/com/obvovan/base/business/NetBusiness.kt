/*
 * Runs server calls on coroutines and turns each outcome into either data or an AppException. call
 * runs the block on the IO dispatcher and throws on a non-success response, so server errors and
 * thrown errors take the same path. The LiveData form posts Loading, Success or Error states,
 * which subscribe and subscribePaged observe while showing or hiding the owner's loading dialog on
 * every state. The callback form and requestAny hand results straight to lambdas.
 */
package com.obvovan.base.business

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvovan.base.base.BaseActivity
import com.obvovan.base.base.BaseViewFragment
import com.obvovan.base.base.BaseViewModel
import com.obvovan.base.net.NetResponse
import com.obvovan.base.rpc.ResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A failed request: the server's code and message, or code "-1" when no answer came.
 */
class AppException(val code: String, message: String?) : Exception(message)

/**
 * Any other error, such as a timeout or a parse failure, becomes code -1 with its own message.
 */
private fun Throwable.toAppException() = this as? AppException ?: AppException("-1", message)

private suspend fun <T> call(block: suspend () -> NetResponse<T>): T? {
    val response = withContext(Dispatchers.IO) { block() }
    if (!response.isSuccess()) throw AppException(response.code, response.msg)
    return response.data
}

/**
 * Runs the call and hands its outcome to the LiveData; isRefresh is handed on with the data.
 */
fun <T> BaseViewModel.request(
    liveData: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    isRefresh: Boolean = false,
    block: suspend () -> NetResponse<T>
) {
    viewModelScope.launch {
        // Without the dialog flag no Loading state is posted, so observers only ever hide the
        // dialog.
        if (isShowDialog) liveData.value = ResultState.Loading
        liveData.value = try {
            ResultState.Success(call(block), isRefresh)
        } catch (e: Throwable) {
            ResultState.Error(e.toAppException())
        }
    }
}

fun <T> BaseViewModel.request(
    block: suspend () -> NetResponse<T>,
    success: (T?) -> Unit,
    error: (AppException) -> Unit = {}
) {
    viewModelScope.launch {
        val result = runCatching { call(block) }
        result.onSuccess(success).onFailure { error(it.toAppException()) }
    }
}

/**
 * Lives for the whole process on the main dispatcher; SupervisorJob keeps one failed call from
 * cancelling the others.
 */
private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * For callers outside a view model: the success block gets the whole answer, whatever its code.
 */
fun <T> requestAny(
    requestBlock: suspend () -> T,
    successBlock: (T?) -> Unit,
    error1: (AppException) -> Unit = {}
) {
    appScope.launch {
        val result = runCatching { withContext(Dispatchers.IO) { requestBlock() } }
        result.onSuccess(successBlock).onFailure { error1(it.toAppException()) }
    }
}

private fun LifecycleOwner.showLoading(show: Boolean) {
    when (this) {
        is BaseActivity -> if (show) showDialog() else dismissDialog()
        is BaseViewFragment -> if (show) showLoading() else dismissLoading()
    }
}

private fun <T> LifecycleOwner.observe(
    liveData: LiveData<ResultState<T>>,
    onError: (AppException) -> Unit,
    onSuccess: (ResultState.Success<T>) -> Unit
) {
    // A fragment with a view observes on its view lifecycle, so observation stops with the view;
    // before the view exists, the fragment itself is the owner.
    val owner = if (this is Fragment && view != null) viewLifecycleOwner else this
    liveData.observe(owner) { state ->
        showLoading(state is ResultState.Loading)
        when (state) {
            is ResultState.Success -> onSuccess(state)
            is ResultState.Error -> onError(state.error)
            else -> {}
        }
    }
}

fun <T> LifecycleOwner.subscribe(
    liveData: LiveData<ResultState<T>>,
    onError: (AppException) -> Unit = {},
    onSuccess: (T?) -> Unit
) = observe(liveData, onError) { onSuccess(it.data) }

/**
 * For paged lists: the success block also learns whether the page is the first.
 */
fun <T> LifecycleOwner.subscribePaged(
    liveData: LiveData<ResultState<T>>,
    onFailHandle: (AppException) -> Unit = {},
    successAction: (T?, Boolean) -> Unit
) = observe(liveData, onFailHandle) { successAction(it.data, it.isRefresh) }
