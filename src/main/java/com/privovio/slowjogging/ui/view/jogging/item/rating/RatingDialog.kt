/*
 * Shows a rating flow as Compose dialogs, chosen by the current screen state: a five-star picker,
 * a free-text review form, or a prompt to rate in the store or go back home. RatingScreen reads
 * RatingState, picks one dialog by the kind of ratingScreenState, and wires each dialog callback
 * to a RatingEvent passed to sendEvent. The star and review dialogs keep no star count or review
 * text of their own. The values they show always come back in through RatingState. When isLoading
 * is true, those two dialogs draw a centered Loading overlay above their content. The two previews
 * render them with fixed values.
 */
package com.privovio.slowjogging.ui.view.jogging.item.rating

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.Loading
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.gray07
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.GrayTwo
import com.privovio.slowjogging.ui.theme.lightBlue
import com.privovio.slowjogging.ui.theme.mainBlue
import com.privovio.slowjogging.ui.theme.mediumFontFamily
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingEvent
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingScreenState
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingState

/**
 * The star and review send lambdas capture screenState from the latest composition. They therefore
 * send the value the state holds right now, not anything the dialog keeps itself.
 */
@Composable
fun RatingScreen(
    ratingState: RatingState,
    sendEvent: (RatingEvent) -> Unit
) {
    // 目前螢幕的狀態
    val screenState = ratingState.ratingScreenState ?: return
    // Each branch reads its own data from screenState, which the when has narrowed to the
    // matching subtype. When the value is null, the earlier return means nothing is drawn at all.
    when (screenState) {
        // 給星星星數
        is RatingScreenState.GiveStarDialog -> {
            // The highlighted stars and the count sent by the button both come from
            // screenState.star. A tap only emits OnRatingStarClick, so the highlight changes only
            // once the state comes back with the new star value.
            GiveStarDialog(
                starCount = screenState.star,
                isLoading = ratingState.isLoading,
                onStarClick = { newStar ->
                    sendEvent(RatingEvent.OnRatingStarClick(newStar))
                },
                onSendClick = {
                    sendEvent(RatingEvent.OnRatingStarSend(
                        screenState.star))
                }
            )
        }

        // 給評價
        is RatingScreenState.GiveReviewDialog -> {
            // The field shows screenState.review, and typing only emits OnReviewTextChange. A new
            // character therefore appears only after the state carries it back. OnReviewSend sends
            // the review held in that state.
            GiveReviewDialog(
                text = screenState.review,
                isLoading = ratingState.isLoading,
                onTextChange = { text ->
                    sendEvent(RatingEvent.OnReviewTextChange(text))
                },
                onClickSkip = {
                    sendEvent(RatingEvent.OnReviewSkip)
                },
                onClickSend = {
                    sendEvent(RatingEvent.OnReviewSend(
                        screenState.review))
                }
            )
        }

        // 前往Google評價
        RatingScreenState.PlayStoreRating -> {
            // This case is matched by equality rather than by type, and RatingState.isLoading is
            // not passed to this screen.
            PlayStoreRatingScreen(
                goToRating = {
                    sendEvent(RatingEvent.OnClickGoToPlayStoreRating)
                },
                goBackHome = {
                    sendEvent(RatingEvent.OnClickGoBackHome)
                }
            )
        }
    }
}


/**
 * 給予星星數
 */
@Composable
fun GiveStarDialog(
    starCount: Int,
    isLoading: Boolean,
    onStarClick: (Int) -> Unit,
    onSendClick: () -> Unit
) {
    // onDismissRequest does nothing, so a back press or a tap outside leaves the dialog open. It
    // goes away only when RatingScreen stops composing this branch.
    Dialog(
        onDismissRequest = {},
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
            ){
                // The header image and the content are stacked here. The Loading overlay is drawn
                // later in the same Box, so it sits above this column.
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // FillWidth scales the image to the dialog's width and keeps its aspect ratio,
                    // so its height follows from the drawable's proportions.
                    Image(
                        modifier = Modifier
                            .fillMaxWidth(),
                        painter = painterResource(id = R.drawable.rating),
                        contentDescription = "rating",
                        contentScale = ContentScale.FillWidth
                    )

                    // The padding keeps the title, the star row and the button inset from the
                    // dialog edges while the header image above stays edge to edge.
                    Column(
                        modifier = Modifier.padding(horizontal = 35.dp, vertical = 32.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The title text comes from a string resource and is drawn in grayOne at
                        // 18 sp.
                        MediumText(
                            id = R.string.star_rating,
                            fontSize = 18,
                            textColor = grayOne
                        )
                        // Each star gets weight(1f), so the five stars split the row width evenly.
                        // The 36 dp bottom padding separates the row from the send button.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp, bottom = 36.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 畫五顆星星
                            (0..4).forEach { index ->
                                val starModifier =
                                    Modifier
                                        .weight(1f)
                                        .clip(CircleShape)
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null,
                                            //索引從0開始，所以要+1才是實際的星星數量
                                            onClick = { onStarClick(index + 1) }
                                        )
                                // A star stays plain while its 1-based number is greater than
                                // starCount. With starCount = 3, stars 1 to 3 are tinted and stars
                                // 4 and 5 stay plain. With 0, all five stay plain. Any count of 5
                                // or more tints all five.
                                if (starCount < index + 1) {
                                    // Image draws the drawable in its own colors, and that is the
                                    // unselected look.
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_star),
                                        contentDescription = "star",
                                        modifier = starModifier
                                    )
                                } else {
                                    // Icon paints the same drawable in mainBlue through its tint,
                                    // and that is the selected look.
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_star),
                                        contentDescription = "star",
                                        tint = mainBlue,
                                        modifier = starModifier
                                    )
                                }
                            }
                        }

                        // 按鈕
                        SlowJoggingGradientButton(
                            text = getString(R.string.send),
                            onClick = onSendClick
                        )
                    }
                }

                // loading dialog
                if (isLoading) {
                    // Loading is composed after the column in the same Box, so it is drawn on top
                    // and centered over the whole dialog.
                    Loading(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    )
}

/**
 * 提供意見
 */
@Composable
private fun GiveReviewDialog(
    text: String, /* 填寫的評論 */
    isLoading: Boolean, /* 是否顯示加載畫面 */
    onTextChange: (String) -> Unit, /* 輸入評論 */
    onClickSkip: () -> Unit, /* 點擊下次一定 */
    onClickSend: () -> Unit /* 點擊送出 */
) {
    // remember keeps one interaction source across recompositions for the clickable wrapper in the
    // text field's decoration box.
    val interactionSource = remember { MutableInteractionSource() }

    // Like the star dialog, this one ignores dismiss requests and stays until the screen state
    // changes.
    Dialog(
        onDismissRequest = {},
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
            ){
                // All content is centered horizontally in one column: the title, the prompt, the
                // input box, the send button and the skip text.
                Column(
                    modifier = Modifier.padding(horizontal = 35.dp, vertical = 32.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is the bold thank-you heading at 22 sp, drawn in grayOne.
                    BoldText(
                        id = R.string.thank_you_for_rating,
                        fontSize = 22,
                        textColor = grayOne
                    )

                    // The 12 dp top padding spaces this centered prompt below the heading.
                    MediumText(
                        modifier = Modifier.padding(top = 12.dp),
                        id = R.string.give_feedback,
                        fontSize = 18,
                        textColor = grayOne,
                        textAlign = TextAlign.Center
                    )

                    // The input area has a fixed height of 190 dp on a rounded light-blue
                    // background. A long review scrolls inside it instead of making the dialog
                    // taller.
                    Box(
                        modifier = Modifier
                            .padding(top = 25.dp, bottom = 11.dp)
                            .fillMaxWidth()
                            .height(190.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(lightBlue)
                    ) {
                        // The cursor brush is transparent over the top and bottom 20 percent and
                        // GrayTwo over the middle 60 percent, so the cursor looks shorter than the
                        // line height. Tapping the decoration box asks the focus manager to move
                        // focus down.
                        BasicTextField(
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxSize(),
                            value = text,
                            onValueChange = { onTextChange(it) },
                            textStyle = TextStyle(
                                color = gray,
                                fontWeight = FontWeight.W700,
                                fontSize = 16.sp,
                                fontFamily = mediumFontFamily,
                                textAlign = TextAlign.Start,
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            ),
                            cursorBrush = Brush.verticalGradient(
                                colorStops = *arrayOf(
                                    0f to Color.Transparent,
                                    0.2f to Color.Transparent,
                                    0.2f to GrayTwo,
                                    0.8f to GrayTwo,
                                    0.8f to Color.Transparent,
                                    1f to Color.Transparent
                                )
                            ),
                            decorationBox = { innerTextField ->
                                val focusManager = LocalFocusManager.current
                                Box(modifier = Modifier.clickable(
                                    interactionSource = interactionSource,
                                    indication = ripple(bounded = false),
                                    onClick = {
                                        focusManager.moveFocus(FocusDirection.Down)
                                    }
                                ), content = {
                                        innerTextField()
                                    if(text.isEmpty()) {
                                        // The hint is drawn only while the text is empty. It is
                                        // placed after innerTextField in the same Box, so it sits
                                        // over the field's top-left area instead of pushing the
                                        // field down. maxLines = Int.MAX_VALUE lets a long hint
                                        // wrap without being cut.
                                        MediumText(
                                            id = R.string.give_feedback_hint,
                                            fontSize = 16,
                                            textColor = GrayTwo,
                                            maxLines = Int.MAX_VALUE
                                        )
                                    }
                                })
                            }
                        )
                    }

                    // Send is enabled only for non-empty text. An empty field disables it, but
                    // text made only of spaces still counts as non-empty. fillMaxWidth(0.8f) makes
                    // the button 80 percent of the column width.
                    SlowJoggingGradientButton(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .padding(vertical = 24.dp),
                        text = getString(R.string.send),
                        enabled = text.isNotEmpty(),
                        onClick = onClickSend
                    )

                    // The skip text is clickable with the default indication and calls onClickSkip
                    // directly, with no check on the text.
                    MediumText(
                        modifier = Modifier.clickable(onClick = onClickSkip),
                        id = R.string.next_time,
                        fontSize = 18,
                        textColor = gray07
                    )
                }

                // loading dialog
                if (isLoading) {
                    // This is the same overlay as in the star dialog: centered and drawn above the
                    // form while isLoading is true.
                    Loading(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    )
}

/**
 * With starCount = 3 and isLoading = true, the preview shows three tinted stars with the Loading
 * overlay drawn on top.
 */
@Preview
@Composable
private fun PreviewStarRatingDialog() {
    // The callbacks are no-ops, so tapping stars in the preview changes nothing.
    GiveStarDialog(
        starCount = 3,
        isLoading = true,
        onStarClick = {},
        onSendClick = {}
    )
}

/**
 * The preview passes non-empty text, so the hint is hidden and the send button is enabled. Loading
 * is also shown.
 */
@Preview
@Composable
private fun PreviewGiveSuggestDialog() {
    // The private review dialog is reachable here because the preview is in the same file.
    GiveReviewDialog(
        text = "你好哇",
        isLoading = true,
        onTextChange = {},
        onClickSkip = {},
        onClickSend = {}
    )
}
