/*
 * A view model drives the onboarding wizard, turning each `BoardingEvent` into a copied
 * `BoardingState` or a one-shot effect. Each `ClickNextStep` carries the data entered on the
 * current page. That data is merged into `state.userInfo` while `course` advances through Name,
 * GenderAndBirth, HeightAndWeight, ExerciseType, Result and AlarmTime. At Result the view model
 * stores a default jogging setting derived from exercise frequency, then sends the collected
 * profile to the backend when a front-end id is available. The AlarmTime and GoToHomePage branches
 * only save data, log and emit effects, returning null instead of a new state.
 */
package com.privovio.slowjogging.ui.view.boarding

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.R
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.OnBoardingLogEvent
import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.service.request.RequestUpdateUser
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.joggingSetting.JoggingSettingUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.ui.view.boarding.model.BoardingCourse
import com.privovio.slowjogging.ui.view.boarding.model.BoardingCourseInfo
import com.privovio.slowjogging.ui.view.boarding.model.BoardingEffect
import com.privovio.slowjogging.ui.view.boarding.model.BoardingEvent
import com.privovio.slowjogging.ui.view.boarding.model.BoardingState
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency180
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency200
import com.privovio.slowjogging.ui.view.setJogging.model.JoggingSetting
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import com.privovio.slowjogging.util.CalendarUtil

import kotlinx.coroutines.flow.firstOrNull

class BoardingViewModel(
    private val userUseCase: UserUseCase,
    private val joggingSettingUseCase: JoggingSettingUseCase,
    private val logger: EventLogger,
    private val alarmUseCase: AlarmUseCase,
) : BaseViewModel<BoardingState, BoardingEvent, BoardingEffect>() {
    /**
     * The wizard always starts from `BoardingState.default`.
     */
    override fun initState(): BoardingState = BoardingState.default

    override suspend fun handleEvent(
        event: BoardingEvent,
        state: BoardingState
    ): BoardingState? {
        return when (event) {
            is BoardingEvent.ClickNextStep -> {
                // The branch is chosen by the page's info type. Each data page logs its own
                // analytics event, copies the entered fields into `userInfo` and moves `course`
                // one step forward.
                when (event.info) {
                    is BoardingCourseInfo.Name -> {
                        logger.logEvent(OnBoardingLogEvent.OnBoardingNameNext())
                        // The button is set hidden each time one of the data-entry pages is
                        // entered, and set shown once `course` reaches Result.
                        state.copy(
                            course = BoardingCourse.GenderAndBirth,
                            isShowButton = false,
                            userInfo = state.userInfo.copy(name = event.info.name)
                        )
                    }

                    is BoardingCourseInfo.GenderBirth -> {
                        logger.logEvent(OnBoardingLogEvent.OnBoardingAgeNext())
                        state.copy(
                            course = BoardingCourse.HeightAndWeight,
                            isShowButton = false,
                            userInfo = state.userInfo.copy(
                                gender = event.info.gender,
                                birth = event.info.birth
                            )
                        )
                    }

                    is BoardingCourseInfo.HeightWeight -> {
                        logger.logEvent(OnBoardingLogEvent.OnBoardingBodyNext())
                        state.copy(
                            course = BoardingCourse.ExerciseType,
                            isShowButton = false,
                            userInfo = state.userInfo.copy(
                                height = event.info.height,
                                weight = event.info.weight
                            )
                        )
                    }

                    is BoardingCourseInfo.ExerciseType -> {
                        logger.logEvent(OnBoardingLogEvent.OnBoardingSportNext())
                        state.copy(
                            course = BoardingCourse.Result,
                            userInfo = state.userInfo.copy(exerciseType = event.info.exerciseType),
                            isShowButton = true
                        )
                    }
                    BoardingCourseInfo.Result -> {
                        logger.logEvent(OnBoardingLogEvent.OnboardingPlanNext())
                        val userInfo = state.userInfo
                        // Only the first value emitted by the id flow is taken. The result is null
                        // if the flow completes without emitting.
                        val frontEndId = userUseCase.getFrontEndId().firstOrNull()
                        // The session length is fixed at `Time10`, whatever the exercise type.
                        val baseTime = Time10()
                        // An exhaustive `when`: None maps to 150, OneOrTwoPerWeek to 180 and
                        // OverThreePerWeek to 200. Adding a new `ExerciseFrequencyType` entry will
                        // not compile until a branch is added here.
                        val baseStepFrequency = when (userInfo.exerciseType) {
                            ExerciseFrequencyType.None -> StepFrequency150()
                            ExerciseFrequencyType.OneOrTwoPerWeek -> StepFrequency180()
                            ExerciseFrequencyType.OverThreePerWeek -> StepFrequency200()
                        }
                        val jogSetting =
                            JoggingSetting(time = baseTime, stepFrequency = baseStepFrequency)
                        // The setting is saved before the id check, so it is stored even when the
                        // profile cannot be sent.
                        joggingSettingUseCase.setJoggingSetting(jogSetting)
                        frontEndId
                            ?.let {
                                // Millis are converted to seconds by integer division. For
                                // example, 946,684,800,000 ms becomes 946,684,800 s, and any
                                // leftover milliseconds are dropped.
                                val birthSecond = CalendarUtil.getTimeInMillisForYear(userInfo.birth) / 1000
                                val requestBody = RequestUpdateUser(
                                    frontEndId = frontEndId,
                                    gender = userInfo.gender.backendIndex,
                                    exerciseFrequency = userInfo.exerciseType.backendIndex,
                                    name = userInfo.name,
                                    height = userInfo.height,
                                    weight = userInfo.weight,
                                    birthTimestamp = birthSecond
                                )
                                userUseCase.updateUser(requestBody)

                            }
                            ?: run {
                                // This runs only when no front-end id was found. The user sees an
                                // error toast, but the wizard still continues below.
                                sendEffect(BoardingEffect.ShowToast(R.string.register_user_error))
                            }
                        // The course moves to AlarmTime whether or not the profile was sent.
                        state.copy(
                            course = BoardingCourse.AlarmTime,
                            isShowButton = true
                        )
                    }

                    is BoardingCourseInfo.AlarmTime -> {
                        val hour = event.info.hour
                        val min = event.info.min
                        logger.logEvent(
                            OnBoardingLogEvent.OnboardingTimeConfirm(
                                hour,
                                min
                            )
                        )
                        // The chosen time is stored and the daily-notification flag is set before
                        // the UI is asked to check permission.
                        alarmUseCase.setAlarmTime(hour, min)
                        alarmUseCase.setHasSetDailyNotification()
                        sendEffect(BoardingEffect.CheckPermission)
                        // The state is not replaced, so the course stays on AlarmTime.
                        null
                    }
                }
            }

            is BoardingEvent.ClickBackStep -> {
                // The course index is used as a position in `BoardingCourse.entries`. Clamping
                // with `coerceAtLeast(0)` keeps the first page in place: index 0 gives
                // `entries[0]` instead of index -1.
                val courseIndex = state.course.index
                val nextCourse =
                    BoardingCourse.entries[(courseIndex - 1).coerceAtLeast(0)]
                state.copy(
                    course = nextCourse
                )
            }

            BoardingEvent.GoToHomePage -> {
                // The navigation effect is emitted before the user info is recorded with the
                // logger.
                sendEffect(BoardingEffect.GoToHomePage)
                val userInfo = state.userInfo
                logger.recordUserInfo(
                    gender = userInfo.gender.name,
                    birth = userInfo.birth,
                    name = userInfo.name
                )
                // The state is left unchanged. Leaving the wizard is handled entirely by the
                // effect.
                null
            }
        }
    }

}
