/*
 * Renders the settings screen and turns its clicks into side effects. MyInfoPage collects the view
 * model's uiState to draw the screen. In one LaunchedEffect it also collects uiEffect and maps
 * each effect to an Android action (mail, custom tab, share sheet) or to one of its navigation
 * callbacks. MyInfoScreen is stateless: it draws the user card and one ToolItem per InfoTool
 * entry, and every click goes back to the view model as a MyInfoEvent through sendMyInfoEvent.
 * Resource ids, not strings, travel in the events and are resolved to text only when the effect is
 * handled.
 */
package com.privovio.slowjogging.ui.view.myInfo

import android.net.Uri
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.BuildConfig
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.openCustomTab
import com.privovio.slowjogging.ext.sendEmail
import com.privovio.slowjogging.ext.share
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.BGHome
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.NormalText
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.grayGray800
import com.privovio.slowjogging.ui.view.myInfo.model.InfoTool
import com.privovio.slowjogging.ui.view.myInfo.model.MyInfoEffect
import com.privovio.slowjogging.ui.view.myInfo.model.MyInfoEvent
import com.privovio.slowjogging.ui.view.myInfo.model.MyInfoState
import com.privovio.slowjogging.ui.view.myInfo.model.User
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * Passed as the title slot of the top app bar in MyInfoScreen; as a top-level val it is a single
 * lambda instance shared by every composition.
 */
internal val settingsTitle: @Composable () -> Unit = {
    BoldText(
        id = R.string.settings,
        fontSize = 20,
        textColor = deepBlue
    )
}

/**
 * Both spacer lambdas add 16dp of vertical space and take a LazyItemScope receiver, so they match
 * the content parameter of LazyListScope.item.
 */
internal val firstItemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

internal val secondItemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * The view model comes from Koin by default. The three callbacks are called only when the matching
 * navigation effect arrives: GoToHomePage calls onBack, GoToIntroductionPage calls onBoarding and
 * GoToSetDailyNotificationPage calls onSetAlarm.
 */
@Composable
fun MyInfoPage(
    model: MyInfoViewModel = koinViewModel(),
    onBoarding: () -> Unit,
    onBack: () -> Unit,
    onSetAlarm: () -> Unit,
) {
    // Recomposes the screen whenever the view model publishes a new MyInfoState.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, so the collector starts once when the page enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        // collectLatest cancels an unfinished handler when a newer effect arrives; every branch
        // here returns without suspending, so each effect is handled in full.
        model.uiEffect.collectLatest { uiEffect ->
            when (uiEffect) {
                is MyInfoEffect.SendMail -> {
                    // Pre-fills a support mail whose body is the version label followed by name
                    // and code, then a newline, then the OS label and the release; for example,
                    // versionName 2.1 and versionCode 15 make the first line end in 2.1(15). The
                    // address is read from the string resource here, not from the effect.
                    context.sendEmail(
                        address = context.getString(R.string.customer_service_email),
                        title = context.getString(R.string.slow_jogging_custom_mail),
                        body = context.getString(R.string.app_version_android) + "${BuildConfig.VERSION_NAME}(${BuildConfig.VERSION_CODE})" +
                                "\n" +
                                context.getString(R.string.operating_system) + Build.VERSION.RELEASE + " "

                    )
                }

                is MyInfoEffect.OpenWebUrl -> {
                    val url = context.getString(uiEffect.urlId)
                    context.openCustomTab(
                        Uri.parse(url)
                    )
                }

                MyInfoEffect.OpenAppStore -> {
                    // app_url is used as a format pattern whose placeholder is filled with this
                    // app's package name before the result opens in a custom tab.
                    val appUrl = context.getString(R.string.app_url)
                    context.openCustomTab(
                        Uri.parse(String.format(appUrl, context.packageName))
                    )
                }

                MyInfoEffect.GoToHomePage -> onBack()

                MyInfoEffect.GoToIntroductionPage -> onBoarding()

                MyInfoEffect.GoToSetDailyNotificationPage -> onSetAlarm()

                MyInfoEffect.ShareFriend -> {
                    // Hands the fixed share text to the share extension; nothing from the state is
                    // included.
                    context.share(context.getString(R.string.share_app_text))
                }

                else -> {

                }
            }
        }
    }
    // UI events are forwarded unchanged to the view model, which answers with state updates or
    // with the effects handled above.
    MyInfoScreen(state = state, sendMyInfoEvent = { event ->
        model.sendEvent(event)
    })
}

/**
 * Takes only a state and a callback, so it can be previewed with a hand-built MyInfoState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MyInfoScreen(
    state: MyInfoState,
    sendMyInfoEvent: (MyInfoEvent) -> Unit,
) {
    // The Scaffold and the top bar are transparent, so the BGHome rectangle drawn behind the whole
    // Scaffold area shows through as the page background.
    Scaffold(
        modifier = Modifier.drawBehind {
            drawRect(BGHome)
        },
        containerColor = Color.Transparent,
        topBar = {
            CenterAlignedTopAppBar(
                title = settingsTitle,
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = Color.Transparent,
                ),
                navigationIcon = {
                    Image(
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clip(CircleShape)
                            .clickable {
                                // Back does not call onBack directly; it goes through the view
                                // model, which replies with GoToHomePage.
                                sendMyInfoEvent(MyInfoEvent.OnClickBack)
                            },
                        painter = painterResource(id = R.drawable.back_circle),
                        contentDescription = "back_circle",
                    )
                }
            )
        },
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // state.user stays null until InitUser has loaded it, and UserInfoItem draws
            // placeholders in that case.
            UserInfoItem(user = state.user)
            // The rounded clip is applied before the white background, so both the background and
            // the rows stay inside the card's corners.
            LazyColumn(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
            ) {
                item {
                    Spacer(modifier = Modifier.padding(top = 8.dp))
                }
                // One row per InfoTool constant, in declaration order; the when below maps each
                // row to its event and passes string resource ids as the payload for the mail and
                // web entries.
                items(InfoTool.entries) { info ->
                    ToolItem(tool = info) {
                        when (info) {
                            InfoTool.ShareFriend -> {
                                sendMyInfoEvent(MyInfoEvent.OnClickShareFriend)
                            }

                            InfoTool.SetDailyNotification -> {
                                sendMyInfoEvent(MyInfoEvent.GoToSetDailyNotification)
                            }

                            InfoTool.Rating -> {
                                sendMyInfoEvent(MyInfoEvent.OnClickRating)
                            }

                            InfoTool.CustomerCenter ->
                                sendMyInfoEvent(
                                    MyInfoEvent.OnClickCustomerService(
                                        R.string.customer_service_email
                                    )
                                )

                            InfoTool.PrivacyPolicy -> {
                                sendMyInfoEvent(
                                    MyInfoEvent.OnClickPrivacyPolicy(
                                        R.string.privacy_policy_url
                                    )
                                )
                            }

                            InfoTool.CopyRightPolicy -> {
                                sendMyInfoEvent(
                                    MyInfoEvent.OnClickCopyRightPolicy(
                                        R.string.copyright_policy_url
                                    )
                                )
                            }

                            InfoTool.TermsOfService -> sendMyInfoEvent(
                                MyInfoEvent.OnClickTermsOfService(
                                    R.string.terms_of_service_url
                                )
                            )

                            // The view model deletes the user and then sends GoToIntroductionPage,
                            // which leads to onBoarding.
                            InfoTool.DeleteAccount -> sendMyInfoEvent(MyInfoEvent.DeleteAccount)

                            else -> {

                            }
                        }
                    }
                }
                item {
                    Spacer(modifier = Modifier.padding(top = 20.dp))
                }
            }
        }
    }
}

/**
 * A null user falls back to the girl avatar and an empty name, so the card keeps its layout while
 * the user is loading.
 */
@Composable
private fun UserInfoItem(user: User?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(
                    id = user?.gender?.avatar ?: R.drawable.main_avatar_girl
                ),
                contentDescription = "avatar",
            )
            Column(
                modifier = Modifier.padding(start = 13.dp),
                horizontalAlignment = Alignment.Start
            ) {
                NormalText(
                    id = R.string.user_name,
                    textColor = Gray05,
                    fontSize = 12
                )
                BoldText(text = user?.name ?: "", textColor = deepBlue, fontSize = 16)
            }
        }

    }
}

/**
 * Row used for every settings entry: icon, label resource and a trailing arrow. clickable comes
 * before padding, so taps on the padded area count too, and the label's weight pushes the arrow to
 * the right edge.
 */
@Composable
internal fun ToolItem(tool: InfoTool, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = tool.icon),
            contentDescription = "tool",
            modifier = Modifier.padding(end = 12.dp)
        )
        MediumText(
            id = tool.text,
            modifier = Modifier.weight(1f),
            textColor = grayGray800,
            fontSize = 18,
        )
        Image(
            painter = painterResource(id = R.drawable.ic_right_arrow),
            contentDescription = "arrow",
        )
    }
}

/**
 * Preview with a fixed user; clicks do nothing.
 */
@Preview
@Composable
private fun MyInfoScreenPreview() {
    MyInfoScreen(
        state = MyInfoState(
            user = User(
                name = "aaaaaaa",
                gender = Gender.Girl
            ),
            showSetDailyNotification = false,
        ),
        sendMyInfoEvent = {

        },
    )
}
