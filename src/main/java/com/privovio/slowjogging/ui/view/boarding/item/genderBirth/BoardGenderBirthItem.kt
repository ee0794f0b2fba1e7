/*
 * Renders an onboarding step where the user picks a gender and a birth year, then either continues
 * or goes back. BoardGenderBirthItem collects GenderBirthState from the view model and owns a
 * PagerState that starts at the state's selectedYearIndex. ChooseGenderAndBirthItem lays out the
 * gender cards and the year pager, and each gender tap is sent back to the model as a ChooseGender
 * event, which produces the new state. The pager's page is read only when Next is pressed: it is
 * mapped into yearList and passed to onNextStepClick, and then the index is stored in the model.
 * GenderItem marks the chosen card by filling its icon and label with the mainLinear gradient.
 */
package com.privovio.slowjogging.ui.view.boarding.item.genderBirth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.grayOne

/**
 * 選擇 [性別]/[出生年]
 *
 * @param model 分享 VM
 */
@Composable
fun BoardGenderBirthItem(
    model: GenderBirthViewModel = koinViewModel(),
    onNextStepClick: (Gender, Int) -> Unit,
    onBackClick: () -> Unit
) {
    // collectAsState recomposes this screen on every uiState emission, so choseGender and
    // buttonEnable changes from sent events appear right away.
    val state by model.uiState.collectAsState()
    val selectedYearIndex = state.selectedYearIndex
    // initialPage is only used when the pager state is first remembered, so a later change to
    // selectedYearIndex does not move the pager; pageCount is a lambda, so the page count follows
    // the current yearList size.
    val pagerState = rememberPagerState(
        initialPage = selectedYearIndex,
        initialPageOffsetFraction = 0f,
        pageCount = { state.yearList.size }
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {

        // weight(1f) gives the chooser all the height left over after the bottom navigation row is
        // measured.
        ChooseGenderAndBirthItem(
            modifier = Modifier
                .weight(1f),
            state = state,
            pagerState = pagerState,
            onChooseGender = {
                model.sendEvent(GenderBirthEvent.ChooseGender(it))
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The whole arrow-plus-label row is the tap target for going back; nothing is sent to
            // the model on back.
            Row(
                modifier = Modifier
                    .clickable {
                        onBackClick()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_back_arrow),
                    contentDescription = "icon_back_arrow",
                    modifier = Modifier
                        .padding(end = 5.dp)
                )

                BoldText(id = R.string.back, textColor = Gray05, fontSize = 20)
            }

            // The button is enabled only when state.buttonEnable is true. On click, the pager page
            // picks the year by index, for example page 3 gives yearList[3]. A null gender falls
            // back to Gender.Girl. The callback runs before SetSelectedYearIndex is sent, so the
            // model stores the index only after the caller has received the values.
            SlowJoggingGradientButton(
                text = getString(R.string.next_step),
                enabled = state.buttonEnable,
                onClick = {
                    val index = pagerState.currentPage

                    val selectedYear = state.yearList[index]

                    val choseGender = state.choseGender ?: Gender.Girl

                    onNextStepClick(choseGender, selectedYear)
                    model.sendEvent(
                        GenderBirthEvent.SetSelectedYearIndex(pagerState.currentPage)
                    )
                })
        }
    }
}

/**
 * Stateless layout: it only reads the state and pager passed in and reports gender taps through
 * onChooseGender, which lets the previews use it without a view model.
 */
@Composable
private fun ChooseGenderAndBirthItem(
    modifier: Modifier,
    state: GenderBirthState,
    pagerState: PagerState,
    onChooseGender: (Gender) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // 性別選擇
        GenderGroupItem(
            gender = state.choseGender,
            onChooseGender = onChooseGender
        )

        //分隔線
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 38.dp),
            color = grayOne
        )

        // 年份選擇
        YearPickerItem(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .weight(1f)
                .heightIn(min = 200.dp, max = 300.dp),
            pagerState = pagerState,
            yearList = state.yearList
        )
    }
}

/**
 * The modifier from the caller applies weight first and then heightIn, so the picker takes the
 * spare height but stays between 200dp and 300dp.
 */
@Composable
private fun YearPickerItem(
    modifier: Modifier,
    pagerState: PagerState,
    yearList: List<Int>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(
            modifier = Modifier
                .padding(bottom = 14.dp),
            id = R.string.birth_year,
            textColor = gray,
            fontSize = 20
        )

        // YearPicker receives the same pagerState that the Next button reads, so the page it shows
        // is the year that gets submitted.
        YearPicker(items = yearList, pagerState = pagerState)
    }
}

/**
 * 性別選擇
 */
@Composable
private fun GenderGroupItem(
    gender: Gender?,
    onChooseGender: (Gender) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(
            id = R.string.gender,
            textColor = gray,
            fontSize = 20
        )

        Row(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // One card is drawn per Gender entry, and weight(1f) gives each card an equal share of
            // the row. clip comes before clickable so the touch ripple stays inside the rounded
            // corners.
            Gender.entries.forEach {
                GenderItem(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .clickable {
                            // Only reports the tap; the highlighted card changes only when the
                            // model's new state returns a different choseGender.
                            onChooseGender(it)
                        },
                    gender = it,
                    isChose = gender == it

                )
            }
        }
    }
}

@Composable
private fun GenderItem(
    modifier: Modifier,
    gender: Gender,
    isChose: Boolean
) {
    // The card and its border share the 20dp corner radius used by the clip in GenderGroupItem, so
    // the ripple, the outline and the shape match; only the border brush changes with selection.
    Box(
        modifier = modifier
            .height(140.dp)
            .border(
                if (isChose) {
                    BorderStroke(2.dp, mainLinear)
                } else {
                    BorderStroke(2.dp, Gray05)
                },
                RoundedCornerShape(20.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 選中時以 MainLinear 漸層 (SrcAtop) 填充圖示
            Icon(
                painter = painterResource(id = gender.chooseIcon),
                contentDescription = "choose",
                modifier = Modifier
                    .graphicsLayer {
                        // An alpha below 1 makes the layer draw offscreen, so the SrcAtop rect
                        // below blends only with the icon's own pixels instead of the whole
                        // background behind it.
                        if (isChose) {
                            alpha = 0.99f
                        }
                    }
                    .drawWithCache {
                        // The tinted icon is drawn first; SrcAtop then paints the gradient only
                        // where those icon pixels exist, so the icon takes the gradient while its
                        // transparent areas stay empty.
                        onDrawWithContent {
                            drawContent()
                            if (isChose) {
                                drawRect(
                                    brush = mainLinear,
                                    blendMode = BlendMode.SrcAtop
                                )
                            }
                        }
                    },
                tint = Gray05
            )

            // 選中時以 MainLinear 漸層 (SrcAtop) 填充文字
            BoldText(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .graphicsLayer {
                        // Same offscreen-layer step as for the icon, so the gradient below is
                        // limited to the text glyphs.
                        if (isChose) {
                            alpha = 0.99f
                        }
                    }
                    .drawWithCache {
                        // Draws the Gray05 text, then covers only its glyphs with mainLinear when
                        // selected; when not selected the text stays Gray05.
                        onDrawWithContent {
                            drawContent()
                            if (isChose) {
                                drawRect(
                                    brush = mainLinear,
                                    blendMode = BlendMode.SrcAtop
                                )
                            }
                        }
                    },
                id = gender.nameId,
                textColor = Gray05,
                fontSize = 20
            )
        }
    }
}

@Preview(
    name = "選擇 性別/出生年頁面",
    showSystemUi = true
)
@Composable
private fun PreviewGenderItem() {
    // Uses the default state, with no gender chosen and the pager on page 0, and a no-op gender
    // callback, so only the chooser layout is previewed.
    val state = GenderBirthState.default
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { state.yearList.size }
    )

    ChooseGenderAndBirthItem(
        modifier = Modifier,
        state = state,
        pagerState = pagerState,
        onChooseGender = {

        }
    )
}

@Preview(
    name = "選擇 性別/出生年頁面 - NEXUS_7",
    device = Devices.NEXUS_7,
    showSystemUi = true
)
@Composable
private fun PreviewGenderItemForNEXUS_7() {
    // Same preview setup on a NEXUS_7 device, to check that the 200–300dp picker height and the
    // equal-width gender cards hold up on a larger screen.
    val state = GenderBirthState.default
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { state.yearList.size }
    )

    ChooseGenderAndBirthItem(
        modifier = Modifier,
        state = state,
        pagerState = pagerState,
        onChooseGender = {

        }
    )
}
