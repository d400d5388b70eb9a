/*
 * Defines a migration report that passes its superclass the migration-log cache key and a pair
 * joining a decoded label with the given list of performed migration names.
 */
package app.reflect

/**
 * Report listing the performed migrations.
 *
 * @param performedMigrations The performed migrations.
 */
class MigrationLog(performedMigrations: List<String>) : BaseMigration(
    CacheValue.Keys.MIGRATION_LOG,

    StringDecoder.decodeWithThreeKeys(
        "",
        (SecondaryKeySource.seed() xor 0x1728b2fb).toChar(),
        (PrimaryKeySource.seed() xor 0x9b265f34.toInt()).toChar(),
        (QuaternaryKeySource.seed() xor 0xbd099d4d.toInt()).toChar()
    ) to performedMigrations
) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decodeWithTwoKeys(
            "",
            (PrimaryKeySource.seed() xor 0x9b265fae.toInt()).toChar(),
            (PrimaryKeySource.seed() xor 0x9b265f0d.toInt()).toChar()
        )
    }
}
