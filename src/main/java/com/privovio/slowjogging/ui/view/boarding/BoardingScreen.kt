/*
 * Renders the onboarding flow as a single screen: a progress bar, a title showing the step count,
 * and the form for whichever step state.course names. Each step form reports its input through a
 * callback. The screen wraps that input in BoardingEvent.ClickNextStep with the matching
 * BoardingCourseInfo, or sends ClickBackStep when the user goes back. The screen keeps no state of
 * its own, so moving between steps depends entirely on the caller updating state.course after each
 * event.
 */
package com.privovio.slowjogging.ui.view.boarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.view.boarding.item.BoardingCourseBarItem
import com.privovio.slowjogging.ui.view.boarding.item.exercise.BoardExerciseTypeItem
import com.privovio.slowjogging.ui.view.boarding.item.genderBirth.BoardGenderBirthItem
import com.privovio.slowjogging.ui.view.boarding.item.heigthWeight.BoardHeightWeightItem
import com.privovio.slowjogging.ui.view.boarding.item.name.BoardNameItem
import com.privovio.slowjogging.ui.view.boarding.item.result.BoardResultItem
import com.privovio.slowjogging.ui.view.boarding.item.time.BoardTimeItem
import com.privovio.slowjogging.ui.view.boarding.item.time.TimeViewModel
import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom
import com.privovio.slowjogging.ui.view.boarding.model.BoardingCourse
import com.privovio.slowjogging.ui.view.boarding.model.BoardingCourseInfo
import com.privovio.slowjogging.ui.view.boarding.model.BoardingEvent
import com.privovio.slowjogging.ui.view.boarding.model.BoardingState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * 新手教學畫面 start
 */
@Composable
fun BoardingScreen(
    state: BoardingState,
    sendEvent: (BoardingEvent) -> Unit
) {
    // Scaffold hands its inner padding to the content as it. That padding is applied first so the
    // column clears the scaffold's insets, and a further fixed 20dp margin is added on top.
    Scaffold(containerColor = Color.White) {
        Column(
            modifier = Modifier
                .padding(it)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The bar receives the total number of BoardingCourse entries and the current entry's
            // index. Adding or reordering enum entries therefore changes both the bar's length and
            // the highlighted position.
            BoardingCourseBarItem(
                courseSize = BoardingCourse.entries.size,
                currentCourse = state.course.index
            )
            // The boarding_bar_title format string is filled with the entry count, so with N
            // entries its placeholder receives N. String.format formats the number using the
            // default locale.
            MediumText(
                modifier = Modifier.padding(top = 16.dp),
                text = String.format(getString(R.string.boarding_bar_title), BoardingCourse.entries.size),
                textColor = Gray05,
                16
            )
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = 20.dp,
                        vertical = 20.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Each listed course maps to one step form. Any entry not listed falls into the
                // empty else branch, which shows only the bar and title, so a new course needs its
                // own branch here.
                when (state.course) {
                    BoardingCourse.Name -> {
                        // The name step is the only branch here that is given no back callback. It
                        // sends only the entered name.
                        BoardNameItem(
                            onNextStepClick = { name ->
                                sendEvent(BoardingEvent.ClickNextStep(
                                    BoardingCourseInfo.Name(name = name)
                                ))
                            }
                        )
                    }
                    BoardingCourse.GenderAndBirth -> {
                        // Gender and birth arrive together from one callback and travel in a
                        // single GenderBirth payload.
                        BoardGenderBirthItem(
                            onNextStepClick = { gender, birth ->
                                sendEvent(BoardingEvent.ClickNextStep(BoardingCourseInfo.GenderBirth(
                                    gender = gender,
                                    birth = birth
                                )))
                            },
                            onBackClick = {
                                sendEvent(BoardingEvent.ClickBackStep)
                            }
                        )
                    }
                    BoardingCourse.HeightAndWeight -> {
                        BoardHeightWeightItem(
                            onNextStepClick = { height, weight ->
                                sendEvent(BoardingEvent.ClickNextStep(BoardingCourseInfo.HeightWeight(
                                    height = height, weight = weight
                                )))
                            },
                            onBackClick = {
                                sendEvent(BoardingEvent.ClickBackStep)
                            }
                        )
                    }
                    BoardingCourse.ExerciseType -> {
                        BoardExerciseTypeItem(
                            onNextStepClick = { type ->
                                sendEvent(BoardingEvent.ClickNextStep(BoardingCourseInfo.ExerciseType(
                                    exerciseType = type
                                )))
                            },
                            onBackClick = {
                                sendEvent(BoardingEvent.ClickBackStep)
                            }
                        )
                    }
                    BoardingCourse.Result -> {
                        // This step reads exerciseType from state.userInfo instead of taking
                        // input. It relies on the caller having stored the type sent by the
                        // ExerciseType step. Its next event carries the payload-free Result
                        // object.
                        BoardResultItem(
                            type = state.userInfo.exerciseType,
                            onBackClick = {
                                sendEvent(BoardingEvent.ClickBackStep)
                            },
                            onNextStepClick = {
                                sendEvent(BoardingEvent.ClickNextStep(BoardingCourseInfo.Result))
                            }
                        )
                    }
                    BoardingCourse.AlarmTime -> {
                        // The view model is requested inside this branch, so Koin resolves it only
                        // once the AlarmTime step is composed. It receives SetAlarmFrom.Boarding
                        // as a creation parameter, which tells it which flow is setting the alarm.
                        val timeViewModel = koinViewModel<TimeViewModel>(
                            parameters = {
                                parametersOf(SetAlarmFrom.Boarding)
                            }
                        )
                        // The hour and minute from the time picker are forwarded into AlarmTime,
                        // where minute is passed as the min field.
                        BoardTimeItem(
                            viewModel = timeViewModel,
                            onBackClick = {
                                sendEvent(BoardingEvent.ClickBackStep)
                            },
                            onNextStepClick = { hour, minute ->
                                sendEvent(BoardingEvent.ClickNextStep(BoardingCourseInfo.AlarmTime(
                                    hour = hour, min = minute
                                )))
                            }
                        )
                    }
                    else -> { }
                }
            }
        }
    }
}
/**
 * 新手教學畫面 end
 */

@Preview
@Composable
private fun PreviewBoardingScreen() {
    // The preview renders BoardingState.default, so it shows whichever step that default course
    // selects. Every event is discarded, so tapping next or back never changes the displayed step.
    BoardingScreen(
        state = BoardingState.default,
        sendEvent = {
        }
    )
}
