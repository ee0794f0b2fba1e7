/*
 * Backs the settings screen. It loads the current user's name and gender into MyInfoState and
 * turns each screen event into an analytics log plus a one-shot effect. handleEvent returns a new
 * state only for InitUser; every other branch sends an effect and returns null. The init block
 * sends InitUser, so loading starts as soon as the model is created.
 */
package com.privovio.slowjogging.ui.view.myInfo

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.ReviewLogEvent
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.ui.view.myInfo.model.MyInfoEffect
import com.privovio.slowjogging.ui.view.myInfo.model.MyInfoEvent
import com.privovio.slowjogging.ui.view.myInfo.model.MyInfoState
import com.privovio.slowjogging.ui.view.myInfo.model.User
import kotlinx.coroutines.flow.firstOrNull

class MyInfoViewModel(
    private val userUseCase: UserUseCase,
    private val eventLogger: EventLogger
) : BaseViewModel<MyInfoState, MyInfoEvent, MyInfoEffect>() {

    /**
     * Holds the id taken from the first value of getFrontEndId during InitUser; it stays empty
     * until then.
     */
    private var frontEndId: String = ""

    init {
        sendEvent(MyInfoEvent.InitUser)
    }

    /**
     * Starts with no user and showSetDailyNotification false.
     */
    override fun initState(): MyInfoState {
        return MyInfoState(null, false)
    }

    override suspend fun handleEvent(event: MyInfoEvent, state: MyInfoState): MyInfoState? {
        return when (event) {
            is MyInfoEvent.InitUser -> {
                // Only the first emitted id is read; a missing id and a failed getUser result both
                // leave user null, so the screen keeps its placeholders.
                val user = userUseCase.getFrontEndId().firstOrNull()?.let {
                    frontEndId = it
                    userUseCase.getUser(it).getOrNull()
                }
                // Only name and gender are copied into the screen's User model.
                state.copy(user = user?.let { loginUser ->
                    User(
                        name = loginUser.name,
                        gender = loginUser.gender
                    )
                })
            }
            is MyInfoEvent.DeleteAccount -> {
                // The id is read again from the use case; if no value is emitted it becomes an
                // empty string and deleteUser is still called.
                val accountId = userUseCase.getFrontEndId().firstOrNull().orEmpty()
                userUseCase.deleteUser(accountId)
                // Sent only after deleteUser returns, so navigation to the introduction happens
                // after the deletion.
                sendEffect(MyInfoEffect.GoToIntroductionPage)
                null
            }
            is MyInfoEvent.GoToSetDailyNotification -> {
                // Each click branch logs its analytics event first and then sends its effect.
                eventLogger.logEvent(ReviewLogEvent.SetTime())
                sendEffect(MyInfoEffect.GoToSetDailyNotificationPage)
                null
            }
            is MyInfoEvent.OnClickShareFriend -> {
                eventLogger.logEvent(ReviewLogEvent.SetShareClick())
                sendEffect(MyInfoEffect.ShareFriend)
                null
            }
            is MyInfoEvent.OnClickRating -> {
                eventLogger.logEvent(ReviewLogEvent.SetReview())
                sendEffect(MyInfoEffect.OpenAppStore)
                null
            }
            is MyInfoEvent.OnClickCustomerService -> {
                eventLogger.logEvent(ReviewLogEvent.SetMail())
                sendEffect(MyInfoEffect.SendMail(event.email))
                null
            }
            is MyInfoEvent.OnClickCopyRightPolicy -> {
                eventLogger.logEvent(ReviewLogEvent.SetCopyright())
                // The three web-link events all map to OpenWebUrl with the resource id they carry;
                // only the logged event differs.
                sendEffect(MyInfoEffect.OpenWebUrl(event.url))
                null
            }
            is MyInfoEvent.OnClickTermsOfService -> {
                eventLogger.logEvent(ReviewLogEvent.SetService())
                sendEffect(MyInfoEffect.OpenWebUrl(event.url))
                null
            }
            is MyInfoEvent.OnClickPrivacyPolicy -> {
                eventLogger.logEvent(ReviewLogEvent.SetPrivacy())
                sendEffect(MyInfoEffect.OpenWebUrl(event.url))
                null
            }
            is MyInfoEvent.OnClickBack -> {
                // Back sends its effect without logging an event.
                sendEffect(MyInfoEffect.GoToHomePage)
                null
            }
        }
    }
}
