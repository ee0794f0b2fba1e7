/*
 * Registers a Koin module that builds each use case from the repositories and data stores it
 * needs, resolved by type through get. Each binding is a factory, so every injection creates a new
 * use case instance. Koin raises an error at resolution time if no module defines a requested
 * repository or data store type.
 */
package com.privovio.slowjogging.di

import com.privovio.slowjogging.model.datastore.AlarmClockDataStore
import com.privovio.slowjogging.model.datastore.JoggingSettingDataStore
import com.privovio.slowjogging.model.datastore.RatingDataStore
import com.privovio.slowjogging.model.datastore.SettingDataStore
import com.privovio.slowjogging.model.datastore.UserIdDataStore
import com.privovio.slowjogging.model.repository.rating.RatingRepository
import com.privovio.slowjogging.model.repository.user.UserRepository
import com.privovio.slowjogging.model.repository.workOutRecord.WorkOutRecordRepository
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.model.useCase.joggingSetting.JoggingSettingUseCase
import com.privovio.slowjogging.model.useCase.rating.RatingUseCase
import com.privovio.slowjogging.model.useCase.setting.SettingUseCase
import com.privovio.slowjogging.model.useCase.sound.SoundUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import com.privovio.slowjogging.model.useCase.workOutRecord.WorkOutRecordUseCase

import org.koin.dsl.module

val useCaseModule = module {
    factory {
        WorkOutRecordUseCase(
            get<WorkOutRecordRepository>()
        )
    }

    factory {
        UserUseCase(get<UserRepository>(),  get<UserIdDataStore>())
    }

    factory {
        SettingUseCase(get<SettingDataStore>())
    }

    factory {
        JoggingSettingUseCase(get<JoggingSettingDataStore>())
    }

    // SoundUseCase, SettingUseCase and AlarmUseCase all request SettingDataStore. Whether they
    // share one instance depends on how that data store is declared, not on these factories.
    factory {
        SoundUseCase(get<SettingDataStore>())
    }

    factory {
        AlarmUseCase(get<AlarmClockDataStore>(), get<SettingDataStore>())
    }

    factory {
        RatingUseCase(get<RatingRepository>(), get<RatingDataStore>())
    }
}
