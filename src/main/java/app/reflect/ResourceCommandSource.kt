package app.reflect

import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.seos.access.apdu.ApduCommand

/** The next command a resource delivers, or null when it has no more. */
class ResourceCommandSource(private val resource: SeosResource) : () -> ApduCommand? {
    /**
     * A null from the resource ends the commands.
     */
    override fun invoke(): ApduCommand? = resource.read()
}
