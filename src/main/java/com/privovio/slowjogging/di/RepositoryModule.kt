/*
 * Binds each repository interface to its implementation as a Koin singleton, so every injection of
 * one of these interfaces gets the same shared instance.
 */
package com.privovio.slowjogging.di

import com.privovio.slowjogging.model.repository.rating.RatingRepository
import com.privovio.slowjogging.model.repository.rating.RatingRepositoryImpl
import com.privovio.slowjogging.model.repository.user.UserRepository
import com.privovio.slowjogging.model.repository.user.UserRepositoryImpl
import com.privovio.slowjogging.model.repository.workOutRecord.WorkOutRecordRepository
import com.privovio.slowjogging.model.repository.workOutRecord.WorkOutRecordRepositoryImpl
import com.privovio.slowjogging.model.service.SlowJoggingService
import org.koin.dsl.module

val repositoryModule = module {
    // Each implementation takes the SlowJoggingService definition, so serviceModule must be loaded
    // with this module or resolving a repository fails.
    single<UserRepository> { UserRepositoryImpl(get<SlowJoggingService>()) }
    single<WorkOutRecordRepository> { WorkOutRecordRepositoryImpl(get<SlowJoggingService>()) }
    single<RatingRepository> { RatingRepositoryImpl(get<SlowJoggingService>()) }
}
