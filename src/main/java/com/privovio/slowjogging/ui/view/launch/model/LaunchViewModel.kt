/*
 * Runs the app's launch checks and picks the first screen to open. On creation it confirms a Wi-Fi
 * or cellular connection, then reads the remote app configuration and either continues to load
 * user data or shows a status dialog. Each dialog button sends another event back through
 * handleEvent. handleEvent returns a new LaunchState, or null to leave the state unchanged, and
 * emits one-off LaunchEffect values for navigation. The usual path is initAction, then
 * initAppStatus, then InitData, then checkNextPageDestination, which ends in GoToBoarding or
 * GoToHome.
 */
package com.privovio.slowjogging.ui.view.launch.model

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.IRemoteConfigSetting
import com.privovio.remoteconfig_library.RemoteConfigSettingImpl
import com.privovio.remoteconfig_library.model.config.AppStatus
import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.ui.view.launch.status.MaintainingButtonDialog
import com.privovio.slowjogging.ui.view.launch.status.NeedUpdateButtonDialog
import com.privovio.slowjogging.ui.view.launch.status.SuggestUpdatedButtonDialog
import com.privovio.slowjogging.ui.view.launch.status.UnInternetButtonDialog
import com.privovio.slowjogging.ui.view.launch.status.UnderReviewButtonDialog
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class LaunchViewModel(
    private val context: Application,
    private val userUseCase: UserUseCase,
    private val remoteConfig: IRemoteConfig
) : BaseViewModel<LaunchState, LaunchEvent, LaunchEffect>() {

    /**
     * viewModelScope ties the launch checks to this view model's lifetime, so they are cancelled
     * if it is cleared before they finish.
     */
    init {
        viewModelScope.launch {
            initAction()
        }
    }

    /**
     * 初始檢查
     */
    private suspend fun initAction() {
        val hasInternet = networkConnection()
        if (!hasInternet) {
            sendEvent(LaunchEvent.UnInternet)
        } else {
            // initAppStatus suspends until the config fetch returns. StartLoadAnimate is sent
            // after that whatever the app status is, including when a blocking dialog is shown.
            initAppStatus()
            sendEvent(LaunchEvent.StartLoadAnimate)
        }
    }

    /**
     * 是否有網路
     */
    private fun networkConnection(): Boolean {
        // result stays false when there is no active network or its capabilities are null. Only
        // Wi-Fi and cellular transports count, so an Ethernet-only connection reports no internet.
        // This checks the transport, not whether the internet can actually be reached.
        var result = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as
                ConnectivityManager
        cm.run {
            cm.getNetworkCapabilities(cm.activeNetwork)?.run {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            }
        }
        return result
    }

    override fun initState(): LaunchState {
        return LaunchState(gender = null)
    }

    override suspend fun handleEvent(event: LaunchEvent, state: LaunchState): LaunchState? {
        return when (event) {
            LaunchEvent.InitData -> {
                // firstOrNull takes only the currently stored value. Null or empty means no ID has
                // been saved yet.
                val frontEndId = userUseCase.getFrontEndId().firstOrNull()
                if (frontEndId.isNullOrEmpty()) {
                    //用戶資訊第一次取得
                    val tokenTask = FirebaseInstallations.getInstance().getToken(false)
                    // Navigation waits for the installation token. If the task fails, the ID is
                    // not stored and the no-network dialog offers a retry.
                    tokenTask.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val newId = task.result.token
                            // The completion listener is not a suspend context, so a coroutine is
                            // launched. The ID is saved before navigating so later reads find it.
                            viewModelScope.launch {
                                userUseCase.updateFrontEndId(newId)
                                checkNextPageDestination(newId)
                            }
                        } else {
                            sendEvent(LaunchEvent.UnInternet)
                        }
                    }
                } else {
                    //已存在
                    checkNextPageDestination(frontEndId)
                }
                // Returns at once and clears any dialog. For a new ID, navigation arrives later as
                // an effect, once the token task completes.
                state.copy(baseButtonDialog = null)
            }
            LaunchEvent.StartLoadAnimate -> {
                // Returning null leaves the state unchanged when no ID is stored yet, for example
                // while the first token is still being fetched.
                val frontEndId = userUseCase.getFrontEndId().firstOrNull() ?: return null
                // Gender falls back to Boy when the lookup fails, no user exists, or the user has
                // no gender.
                var defaultGender: Gender = Gender.Boy
                userUseCase.getUser(frontEndId = frontEndId).onSuccess {
                    defaultGender = it?.gender ?: Gender.Boy
                }
                return state.copy(
                    gender = defaultGender
                )
            }
            is LaunchEvent.ShowDialog ->
                state.copy(
                    baseButtonDialog = event.dialog
                )
            // Closing and store navigation are handled by the UI through effects. Returning null
            // keeps the current state.
            LaunchEvent.CloseApp -> {
                sendEffect(LaunchEffect.CloseApp)
                null
            }
            LaunchEvent.GoToPlayStore -> {
                sendEffect(LaunchEffect.GoToPlayStore)
                null
            }
            LaunchEvent.UnInternet -> {
                return state.copy(
                    baseButtonDialog = object : UnInternetButtonDialog() {
                        override fun buttonLeftClick() {
                            viewModelScope.launch {
                                initAction()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 檢查跳轉的下一頁
     */
    private suspend fun checkNextPageDestination(frontEndId: String) {
        // getOrNull treats a failed lookup the same as a missing user, so a read error also sends
        // the user to boarding.
        val user = userUseCase.getUser(frontEndId = frontEndId).getOrNull()
        if (user == null) {
            //無用戶資料(新使用者) -> 導引頁
            sendEffect(LaunchEffect.GoToBoarding)
        } else {
            //已存在user data -> 邁步頁
            sendEffect(LaunchEffect.GoToHome)
        }
    }

    /**
     * 檢查線上配置
     */
    private suspend fun initAppStatus() {
        val setting: IRemoteConfigSetting = RemoteConfigSettingImpl(15)

        val result = remoteConfig.updateAppConfig(setting)

        // If the update fails, the config comes from remoteConfig.getAppConfig() instead, so
        // launch still goes on without a fresh fetch.
        val appConfig = if (result.exceptionOrNull() == null) {
            result.getOrThrow().appConfig
        } else {
            remoteConfig.getAppConfig()
        }

        // Only CanUse, or the left button of the suggest-update dialog, continues to InitData.
        // Need-update offers only the store, and maintenance and review offer only closing the
        // app.
        when (appConfig.appStatus) {
            is AppStatus.CanUse -> {
                sendEvent(LaunchEvent.InitData)
            }
            is AppStatus.SuggestUpdate -> {
                // Suggest-update is optional: the left button carries on with loading and the
                // right button opens the store.
                val dialog = object :
                    SuggestUpdatedButtonDialog(appConfig.appStatus.announcement) {
                    override fun buttonLeftClick() {
                        sendEvent(LaunchEvent.InitData)
                    }

                    override fun buttonRightClick() {
                        sendEvent(LaunchEvent.GoToPlayStore)
                    }
                }
                sendEvent(LaunchEvent.ShowDialog(dialog))
            }
            is AppStatus.NeedUpdate -> {
                val dialog = object :
                    NeedUpdateButtonDialog(appConfig.appStatus.announcement) {
                    override fun buttonLeftClick() {
                        sendEvent(LaunchEvent.GoToPlayStore)
                    }
                }
                sendEvent(LaunchEvent.ShowDialog(dialog))
            }
            is AppStatus.IsInMaintain -> {
                val dialog = object :
                    MaintainingButtonDialog(appConfig.appStatus.announcement) {
                    override fun buttonLeftClick() {
                        sendEvent(LaunchEvent.CloseApp)
                    }
                }
                sendEvent(LaunchEvent.ShowDialog(dialog))
            }
            is AppStatus.IsUnderReview -> {
                val dialog = object :
                    UnderReviewButtonDialog() {
                    override fun buttonLeftClick() {
                        sendEvent(LaunchEvent.CloseApp)
                    }
                }
                sendEvent(LaunchEvent.ShowDialog(dialog))
            }
        }
    }
}
