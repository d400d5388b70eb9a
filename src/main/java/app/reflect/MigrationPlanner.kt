package app.reflect

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

interface MigrationPlanner {
    fun createPlan(): MigrationPlan
    fun planMigration(
        callback: MobileKeysCallback,
        context: CredentialGeneratorContext,
        configuration: JsonConfigurationClass,
        environment: MigrationEnvironment,
        tasks: Queue<MigrationTask>,
        applicationProperties: List<ApplicationProperty>
    ): MigrationPlan
}
