/*
 * Declares how Koin builds each screen's view model. Every definition is a factory, so each lookup
 * gets a new instance rather than a shared one. Constructor dependencies are resolved by type
 * through get() from definitions registered elsewhere, so those modules must be loaded along with
 * this one. HomeViewModel and TimeViewModel also need a value that the caller supplies at lookup
 * time.
 */
package com.privovio.slowjogging.di

import com.privovio.slowjogging.ui.view.boarding.BoardingViewModel
import com.privovio.slowjogging.ui.view.boarding.item.exercise.ExerciseTypeViewModel
import com.privovio.slowjogging.ui.view.boarding.item.genderBirth.GenderBirthViewModel
import com.privovio.slowjogging.ui.view.boarding.item.heigthWeight.HeightWeightViewModel
import com.privovio.slowjogging.ui.view.boarding.item.name.NameViewModel
import com.privovio.slowjogging.ui.view.boarding.item.time.TimeViewModel
import com.privovio.slowjogging.ui.view.home.HomeViewModel
import com.privovio.slowjogging.ui.view.jogging.model.JoggingViewModel
import com.privovio.slowjogging.ui.view.jogging.model.countDown.CountDownViewModel
import com.privovio.slowjogging.ui.view.jogging.model.ratingDialog.RatingViewModel
import com.privovio.slowjogging.ui.view.jogging.sound.audioType.AudioTypeViewModel
import com.privovio.slowjogging.ui.view.jogging.sound.volume.VolumeViewModel
import com.privovio.slowjogging.ui.view.launch.model.LaunchViewModel
import com.privovio.slowjogging.ui.view.myInfo.MyInfoViewModel
import com.privovio.slowjogging.ui.view.setDailyNotification.AlarmViewModel
import com.privovio.slowjogging.ui.view.setJogging.model.SetJoggingViewModel
import com.privovio.slowjogging.ui.view.tutorial.model.TutorialViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * The module has no effect until it is passed to Koin at startup, together with the modules that
 * provide the use cases, loggers and remote config.
 */
val viewModule = module {
    factory {
        // androidApplication() works only when Koin was started with an Android context.
        LaunchViewModel(
            context = androidApplication(),
            userUseCase = get(),
            remoteConfig = get()
        )
    }
    factory { TutorialViewModel() }
    factory {
        // Each get() is resolved by the type of the constructor parameter it fills, so the named
        // arguments only make clear which parameter each lookup serves.
        JoggingViewModel(
            logger = get(),
            joggingSettingUseCase = get(),
            userUseCase = get(),
            workOutRecordUseCase = get(),
            soundUseCase = get(),
            ratingUseCase = get()
        )
    }
    factory {
        SetJoggingViewModel(
            logger = get(),
            settingUseCase = get(),
            joggingSettingUseCase = get()
        )
    }
    // Only the payload varies per lookup, and callers supply it with parametersOf; the other
    // arguments come from the container as elsewhere.
    factory { parameter ->
        HomeViewModel(
            eventLogger = get(),
            // The payload is passed in by the caller as the first parameter
            payload = parameter[0],
            userUseCase = get(),
            workOutRecordUseCase = get(),
            alarmUseCase = get()
        )
    }
    factory {
        BoardingViewModel(
            userUseCase = get(),
            joggingSettingUseCase = get(),
            logger = get(),
            alarmUseCase = get()
        )
    }
    // These four take no arguments, so each lookup just calls the constructor.
    factory { NameViewModel() }
    factory { GenderBirthViewModel() }
    factory { HeightWeightViewModel() }
    factory { ExerciseTypeViewModel() }
    factory {
        VolumeViewModel(soundUseCase = get(), eventLogger = get())
    }
    factory {
        CountDownViewModel(soundUseCase = get())
    }

    factory {
        MyInfoViewModel(userUseCase = get(), eventLogger = get())
    }

    factory {
        AlarmViewModel(alarmUseCase = get())
    }

    // setAlarmFrom is taken from the first lookup parameter, so a TimeViewModel lookup needs that
    // value passed in, as HomeViewModel does.
    factory { parameter ->
        TimeViewModel(setAlarmFrom = parameter[0], alarmUseCase = get())
    }

    factory {
        AudioTypeViewModel(soundUseCase = get(), eventLogger = get())
    }

    factory {
        RatingViewModel(ratingUseCase = get(), userUseCase = get(), eventLogger = get())
    }
}
