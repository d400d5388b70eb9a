/*
 * Declares two ways to produce a migration task: one with no inputs, and one built from a
 * callback, an Android context, an API configuration, an environment, a queue of tasks and
 * application properties.
 */
package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.tsm.Environment

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

interface MigrationPlanner {
    fun createPlan(): MigrationTask
    fun planMigration(
        callback: MobileKeysCallback,
        context: Context,
        configuration: ApiConfiguration,
        environment: Environment,
        tasks: Queue<MigrationTask>,
        applicationProperties: List<ApplicationProperty>
    ): MigrationTask

}
