/*
 * Holds an ordered, growable list of APDU commands that are built by hand or parsed from hex
 * strings, and hands callers a read-only view of it for execution.
 */
package app.reflect;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApduCommandBatch
{
    private final List<ApduCommand> commands = new ArrayList<>();

    /**
     * Parses each string in list order, so the batch keeps the input order; an empty list gives an
     * empty batch.
     */
    public static ApduCommandBatch fromHexStrings(List<String> hexStrings)
    {
        ApduCommandBatch batch = new ApduCommandBatch();
        for (String hexString : hexStrings)
        {
            batch.add(ApduCommand.parseHexString(hexString));
        }
        return batch;
    }

    public boolean isEmpty()
    {
        return commands.isEmpty();
    }

    public void add(ApduCommand command)
    {
        commands.add(command);
    }

    public void clear()
    {
        commands.clear();
    }

    public List<ApduCommand> getCommands()
    {
        // Read-only view over the live list: later add or clear calls show through it, but callers
        // cannot change the batch with it.
        return Collections.unmodifiableList(commands);
    }
}
